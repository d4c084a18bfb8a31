/*
 * Shows the summary of a finished order: driver photo, name and number, the driver's and the
 * customer's ratings, total paid, time, start and end addresses, and order content. initOnCreate
 * fills orderId from the route, sets the toolbar and asks the presenter for the order. The
 * presenter then calls back showLoading, dismissLoading, showMsg and showOrderInfo, and
 * showOrderInfo fills every view from one DJOrder.
 */
package com.garvoza.client.daijia.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.R2;
import com.garvoza.client.daijia.contract.OrderReviewContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.model.OrderReviewModel;
import com.garvoza.client.daijia.presenter.OrderReviewPresenter;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.RatingBar;

/**
 * 描述：订单评价页
 */
@Route(path = "/daijia/OrderReviewActivity")
public class OrderReviewActivity extends MVPActivity<OrderReviewPresenter,OrderReviewModel> implements OrderReviewContract.ORView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.driver_photo)
    ImageView driverPhoto;
    @BindView(R2.id.name)
    TextView tvName;
    @BindView(R2.id.no)
    TextView tvNo;
    @BindView(R2.id.rating)
    RatingBar driverRating;
    @BindView(R2.id.customer_rating)
    RatingBar myRating;
    @BindView(R2.id.tv_all_pay)
    TextView tvAllPay;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.tv_start_place)
    TextView tvStartPlace;
    @BindView(R2.id.tv_to_place)
    TextView tvToPlace;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    /**
     * Filled from the route parameters by ARouter's inject. If the caller passed no id, it keeps
     * Java's default of 0.
     */
    @Autowired
    public long orderId;

    @Override
    protected void initOnCreate(Bundle bundle) {
        // inject must run before queryOrder below. Otherwise the presenter would receive 0 instead
        // of the routed id.
        ARouter.getInstance().inject(this);
        setToolbar(toolbar,getString(R.string.order_complete));
        mPresenter.queryOrder(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dj_activity_order_review;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this,msg);
    }

    @Override
    public void showOrderInfo(DJOrder order) {
        // A null order means the load produced nothing usable. The page shows a data error and
        // closes instead of rendering empty fields.
        if (order == null){
            MToast.showToast(this,R.string.data_error);
            finish();
            return;
        }
        // Glide shows default_head until the photo loads. dontAnimate skips the fade-in, so the
        // placeholder is swapped for the photo directly.
        Glide.with(this).load(order.employPhoto)
                .placeholder(R.mipmap.default_head)
                .dontAnimate()
                .into(driverPhoto);
        tvName.setText(order.employName);
        tvNo.setText(order.employNo);
        // The rating widget takes a float, so both scores are narrowed from the order's fields
        // before display.
        driverRating.setStarMark((float) order.employScore);
        myRating.setStarMark((float) order.orderScore);
        // The budget amount is formatted with the "0.00" pattern, so the total always shows two
        // decimals.
        tvAllPay.setText(CommonUtil.d2s(order.budgetPay,"0.00"));
        // serverTime is rendered to minute precision as year-month-day hour:minute.
        tvTime.setText(CommonUtil.dateFormat(order.serverTime,"yyyy-MM-dd HH:mm"));
        tvStartPlace.setText(order.startAddress);
        tvToPlace.setText(order.endAddress);
        tvContent.setText(order.orderContent);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }
}
