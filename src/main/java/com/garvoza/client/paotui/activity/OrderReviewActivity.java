/*
 * Read-only screen for a completed errand order. It reads orderId from the route and asks the
 * presenter for that order. showOrderInfo fills in the courier's photo, name, number and score,
 * the user's own rating, the amount paid, the service time, both addresses and the order content.
 * Nothing is submitted from this screen; the presenter drives it only through showOrderInfo,
 * showMsg and the loading callbacks.
 */
package com.garvoza.client.paotui.activity;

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
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.R2;
import com.garvoza.client.paotui.contract.OrderReviewContract;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.paotui.model.OrderReviewModel;
import com.garvoza.client.paotui.presenter.OrderReviewPresenter;

/**
 * 跑腿订单完成后，用户评价內容
 */
@Route(path = "/paotui/OrderReviewActivity")
public class OrderReviewActivity extends MVPActivity<OrderReviewPresenter, OrderReviewModel> implements OrderReviewContract.ORView {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(2131492903)
    TextView tvAllPay;
    @BindView(R2.id.name)
    TextView tvName;
    @BindView(2131493031)
    TextView tvNo;
    @BindView(R2.id.driver_photo)
    ImageView driverPhoto;
    /**
     * driverRating shows the courier's own score, while myRating further down shows the score
     * given to this order.
     */
    @BindView(2131493034)
    RatingBar driverRating;
    @BindView(2131493495)
    TextView tvTime;
    @BindView(2131493491)
    TextView tvStartPlace;
    @BindView(2131493497)
    TextView tvToPlace;
    @BindView(2131493465)
    TextView tvContent;
    @BindView(R2.id.rating)
    RatingBar myRating;

    /**
     * Set by ARouter.inject from the route's extras; it stays 0 when the route carried no value.
     */
    @Autowired
    public long orderId;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Must run before queryOrder below so the query uses the routed orderId rather than 0.
        ARouter.getInstance().inject(this);
        // 标题
        setToolbar(toolbar, getString(R.string.order_complete));

        // 查询
        mPresenter.queryOrder(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pt_activity_order_review;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    /**
     * The order's double scores are cast to float for the two star bars. realPay is formatted with
     * CommonUtil.d2s using the pattern 0.00. serverTime goes through CommonUtil.dateFormat with
     * the pattern yyyy-MM-dd HH:mm. While the photo loads the default head is shown, and
     * dontAnimate turns off Glide's fade-in.
     */
    @Override
    public void showOrderInfo(PTOrder order) {
        // Without an order there is nothing to bind, so the screen shows an error toast and
        // closes.
        if (order == null) {
            MToast.showToast(this, R.string.data_error);
            finish();
            return;
        }

        // 车主头像
        Glide.with(this)
                .load(order.employPhoto)
                .placeholder(R.mipmap.default_head)
                .dontAnimate()
                .into(driverPhoto);
        // 车主名字
        tvName.setText(order.employName);
        // 车主编号
        tvNo.setText(order.employNo);
        // 车主评分
        driverRating.setStarMark((float) order.employScore);
        // 订单评分
        myRating.setStarMark((float) order.orderScore);
        // 实际支付费用
        tvAllPay.setText(CommonUtil.d2s(order.realPay,"0.00"));
        // 服务时间
        tvTime.setText(CommonUtil.dateFormat(order.serverTime, "yyyy-MM-dd HH:mm"));
        // 出发地址
        tvStartPlace.setText(order.startAddress);
        // 目的地址
        tvToPlace.setText(order.endAddress);
        // 订单内容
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
