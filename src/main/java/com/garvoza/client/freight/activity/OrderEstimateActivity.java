/*
 * Rating screen for a finished order. It injects the routed orderId, starts the star bar at 5,
 * relabels the caption as the stars change, and asks the presenter to query the order. The
 * presenter replies through showOrderInfo, which fills the driver card, or closes the screen when
 * the order is null. Tapping upload sends the current star mark and typed text to the presenter.
 * On evaluateSucceed the screen shows a toast, cancels notification id 4 and finishes.
 */
package com.garvoza.client.freight.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.util.NotificaionUtils;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.contract.OrderEstimateContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.model.OrderEstimateModel;
import com.garvoza.client.freight.presenter.OrderEstimatePresenter;
import com.garvoza.client.lib.widget.EmojiWatcher;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.RatingBar;

@Route(path = "/freight/OrderEstimateActivity")
public class OrderEstimateActivity extends MVPActivity<OrderEstimatePresenter, OrderEstimateModel> implements OrderEstimateContract.OEView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.rating)
    RatingBar ratingBar;
    @BindView(R2.id.txt_review)
    TextView tvReview;

    @BindView(R2.id.driver_photo)
    ImageView driverPhoto;
    @BindView(R2.id.name)
    TextView tvName;
    @BindView(R2.id.driver_info)
    TextView driverInfo;
    @BindView(R2.id.car_number)
    TextView carNumber;

    @BindView(R2.id.edit_review)
    EditText editText;

    /**
     * Filled by ARouter.inject from the route parameter of the same name. It stays 0 if the
     * parameter is absent, and that 0 is what queryOrder would then receive.
     */
    @Autowired
    public long orderId;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Injection must come first so orderId is set before the presenter query at the end of
        // this method.
        ARouter.getInstance().inject(this);
        setToolbar(toolbar, getString(R.string.rate));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Starts at full marks, so submitting without touching the stars sends 5. The listener is
        // attached afterwards, so this initial mark does not pass through it.
        ratingBar.setStarMark(5f);
        ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                double starMark = mark;
                // Caption bands: below 0.5 asks the user to rate, 0.5 up to under 3 is ordinary, 3
                // up to under 4 is satisfaction, and 4 and above is very good. For example, 3.5
                // gives satisfaction and 4.0 gives very_good.
                if (starMark < 0.5) {
                    tvReview.setText(R.string.start_rate);
                } else if (starMark < 3) {
                    tvReview.setText(R.string.ordinary);
                } else if (starMark < 4) {
                    tvReview.setText(R.string.satisfaction);
                } else {
                    tvReview.setText(R.string.very_good);
                }
            }
        });

        // Every edit of the review field passes through an EmojiWatcher bound to that same field.
        editText.addTextChangedListener(new EmojiWatcher(editText));

        mPresenter.queryOrder(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hy_activity_order_estimate;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }


    @OnClick(R2.id.upload_review)
    void uploadReview() {
        // The bar and the text are read at tap time. An untouched review is sent as an empty
        // string, not null.
        float starMark = ratingBar.getStarMark();
        String review = editText.getText().toString();
        mPresenter.uploadReview(starMark, review);
    }

    @Override
    public void showOrderInfo(HYOrder order) {
        // With no order there is nothing to rate, so the screen shows a toast and closes instead
        // of showing an empty driver card.
        if (order == null) {
            MToast.showToast(this, R.string.data_error);
            finish();
            return;
        }

        // The default head image shows while the photo loads, and dontAnimate drops Glide's fade
        // when the photo replaces it.
        Glide.with(this).load(order.employPhoto).
                placeholder(R.mipmap.default_head)
                .dontAnimate()
                .into(driverPhoto);
        tvName.setText(order.employName);
        driverInfo.setText(order.employNo);
        // The car number row is always hidden on this screen, whatever the order holds.
        carNumber.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void evaluateSucceed() {
        MToast.showToast(this, R.string.estimate_succeed);
        // Notification id 4 is the same id that PayActivity.orderComplete cancels.
        NotificaionUtils.cancel(this, 4);
        finish();
    }
}
