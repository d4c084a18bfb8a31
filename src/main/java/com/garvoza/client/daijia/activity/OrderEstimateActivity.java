/*
 * Lets the user rate the driver of a finished order. initOnCreate injects orderId, sets the
 * toolbar, preselects 5 stars and asks the presenter to query the order. The presenter answers
 * with showOrderInfo, which closes the screen if the order is null. Tapping the submit button
 * sends the star mark and text to the presenter. On success the presenter calls evaluateSucceed,
 * which cancels notification 1 and closes. Star changes only relabel tvReview.
 */
package com.garvoza.client.daijia.activity;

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
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.R2;
import com.garvoza.client.daijia.contract.OrderEstimateContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.model.OrderEstimateModel;
import com.garvoza.client.daijia.presenter.OrderEstimatePresenter;
import com.garvoza.client.lib.widget.EmojiWatcher;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.RatingBar;

/**
 * 代驾评价
 */
@Route(path = "/daijia/OrderEstimateActivity")
public class OrderEstimateActivity extends MVPActivity<OrderEstimatePresenter, OrderEstimateModel> implements OrderEstimateContract.OEView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.driver_photo)
    ImageView driverPhoto;// 司机头像
    @BindView(R2.id.name)
    TextView tvName;
    @BindView(R2.id.driver_info)
    TextView driverInfo;
    @BindView(R2.id.rating)
    RatingBar ratingBar;
    @BindView(R2.id.txt_review)
    TextView tvReview;
    @BindView(R2.id.edit_review)
    EditText editText;
    @BindView(R2.id.car_number)
    TextView carNumber;

    /**
     * Filled by ARouter.inject in initOnCreate and passed to queryOrder.
     */
    @Autowired
    public long orderId;

    /*完成评价*/
    @OnClick(R2.id.upload_review)
    void uploadReview() {
        // Sends the current star mark and the raw comment text; this method does no checks of its
        // own.
        mPresenter.uploadReview(ratingBar.getStarMark(), editText.getText().toString());
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);

        setToolbar(toolbar, getString(R.string.rate));
        // Gives the keyboard a done action instead of a new line.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        ratingBar.setStarMark(5.0f);

        ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // Thresholds: below 0.5 prompts the user to rate, below 3 is ordinary, below 4 is
                // satisfied, and 4 or more is very good. For example, 3.5 shows the satisfaction
                // label.
                if (mark < 0.5) {
                    tvReview.setText(R.string.start_rate);
                } else if (mark < 3) {
                    tvReview.setText(R.string.ordinary);
                } else if (mark < 4) {
                    tvReview.setText(R.string.satisfaction);
                } else {
                    tvReview.setText(R.string.very_good);
                }
            }
        });
        editText.addTextChangedListener(new EmojiWatcher(editText));

        // The driver details appear only after the presenter calls back into showOrderInfo.
        mPresenter.queryOrder(orderId);// 查询订单信息
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dj_activity_order_estimate;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showOrderInfo(DJOrder order) {
        // A null order shows data_error and leaves without a rating.
        if (order == null) {
            MToast.showToast(this, R.string.data_error);
            finish();
            return;
        }

        // 司机头像
        // 司机姓名和工号

        Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
        tvName.setText(order.employName);
        // The second line shows only the driver's number. The car number is always hidden on this
        // screen.
        driverInfo.setText(order.employNo);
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
        // Notification id 1 is removed before the screen closes.
        NotificaionUtils.cancel(this, 1);
        finish();
    }
}
