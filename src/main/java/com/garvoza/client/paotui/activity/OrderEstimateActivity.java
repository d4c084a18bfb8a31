/*
 * Lets the user rate a finished errand order. It reads orderId from the route and asks the
 * presenter for that order. The presenter calls back into showOrderInfo to show the courier's
 * photo, name and number, and drives the loading and message callbacks. The user picks a star
 * mark, which updates a text label, and writes a review. Tapping upload sends the mark and the
 * text through the presenter, and evaluateSucceed then shows a toast and closes the screen.
 */
package com.garvoza.client.paotui.activity;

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
import com.garvoza.client.lib.widget.EmojiWatcher;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.R2;
import com.garvoza.client.paotui.contract.OrderEstimateContract;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.paotui.model.OrderEstimateModel;
import com.garvoza.client.paotui.presenter.OrderEstimatePresenter;

/**
 * 跑腿订单完成后，用户评价
 */
@Route(path = "/paotui/OrderEstimateActivity")
public class OrderEstimateActivity extends MVPActivity<OrderEstimatePresenter, OrderEstimateModel> implements OrderEstimateContract.OEView {
    /**
     * These views are filled in by OrderEstimateActivity_ViewBinding and set back to null when it
     * unbinds.
     */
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
     * Filled by ARouter.inject from the route's extras; if the caller passed nothing it stays 0,
     * and that 0 is still sent to queryOrder.
     */
    @Autowired
    public long orderId;

    /**
     * Both inputs are read at tap time, so the review text may be empty and the mark is whatever
     * the bar holds, starting from 5.
     */
    @OnClick(R2.id.upload_review)
    void uploadReview() {
        mPresenter.uploadReview(ratingBar.getStarMark(), editText.getText().toString());
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Injection has to happen before queryOrder below, otherwise orderId is still 0 when the
        // query is made.
        ARouter.getInstance().inject(this);
        // 标题
        setToolbar(toolbar, getString(R.string.rate));

        // The keyboard shows a Done action for the review field.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The mark is set to 5 before the listener is attached, so this initial value does not
        // pass through the label mapping below.
        ratingBar.setStarMark(5);
        ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // Marks map to labels by range: below 0.5 gives start_rate, 0.5 up to 3 gives
                // ordinary, 3 up to 4 gives satisfaction, and 4 or more gives very_good. For
                // example, 2.5 shows ordinary and 4.0 shows very_good.
                if (mark < 0.5) {
                    tvReview.setText(R.string.start_rate);
                } else if (mark < 3.0) {
                    tvReview.setText(R.string.ordinary);
                } else if (mark < 4.0) {
                    tvReview.setText(R.string.satisfaction);
                } else {
                    tvReview.setText(R.string.very_good);
                }
            }
        });

        editText.addTextChangedListener(new EmojiWatcher(editText));

        // 查询
        mPresenter.queryOrder(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pt_activity_order_estimate;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showOrderInfo(PTOrder order) {
        // A null order means the query produced nothing usable, so the screen shows an error toast
        // and closes instead of binding empty fields.
        if (order == null) {
            MToast.showToast(this, R.string.data_error);
            finish();
            return;
        }

        // 车主照片
        Glide.with(this)
                .load(order.employPhoto)
                .placeholder(R.mipmap.default_head)
                .dontAnimate()
                .into(driverPhoto);
        // 车主名字
        tvName.setText(order.employName);
        // 车主编号
        driverInfo.setText(order.employNo);
        // 车牌号码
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

    /**
     * Called after the presenter reports that the rating was saved. The screen then clears the
     * notification and closes, so the review cannot be submitted a second time from here.
     */
    @Override
    public void evaluateSucceed() {
        MToast.showToast(this, R.string.estimate_succeed);
        // 清除通知栏
        NotificaionUtils.cancel(this, 3);
        finish();
    }
}
