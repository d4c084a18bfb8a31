/*
 * Read-only summary of a completed order. It injects orderId and asks the presenter to query it.
 * showOrderInfo then renders the reply: driver photo, name and number, the driver's score and this
 * order's score, the amount paid, the time, both addresses, the content, and any intermediate way
 * points. A null order produces a toast and closes the screen.
 */
package com.garvoza.client.freight.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.adapter.WayPointAdapter;
import com.garvoza.client.freight.contract.OrderReviewContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.model.OrderReviewModel;
import com.garvoza.client.freight.presenter.OrderReviewPresenter;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.RatingBar;

@Route(path = "/freight/OrderReviewActivity")
public class OrderReviewActivity extends MVPActivity<OrderReviewPresenter, OrderReviewModel> implements OrderReviewContract.ORView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @BindView(R2.id.driver_photo)
    ImageView driverPhoto;
    @BindView(R2.id.name)
    TextView tvName;
    @BindView(R2.id.no)
    TextView tvNo;
    @BindView(R2.id.driver_rating)
    RatingBar driverRating;
    @BindView(R2.id.rating)
    RatingBar myRating;
    @BindView(R2.id.allPay)
    TextView tvAllPay;
    @BindView(R2.id.pay_time)
    TextView tvTime;
    @BindView(R2.id.start_place)
    TextView tvStartPlace;
    @BindView(R2.id.to_place)
    TextView tvToPlace;
    @BindView(R2.id.order_content)
    TextView tvContent;
    @BindView(R2.id.way_points)
    RecyclerView rvWay;

    /**
     * Set by ARouter.inject before queryOrder reads it in initOnCreate.
     */
    @Autowired
    public long orderId;
    @Autowired
    public int type;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        setToolbar(toolbar, getString(R.string.order_complete));
        mPresenter.queryOrder(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hy_activity_order_review;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showOrderInfo(HYOrder order) {
        if (order == null) {
            MToast.showToast(this, R.string.data_error);
            finish();
            return;
        }

        Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
        tvName.setText(order.employName);
        tvNo.setText(order.employNo);
        // Scores are narrowed from double to float for the rating bars. Fractions are kept, not
        // rounded to whole stars.
        driverRating.setStarMark((float) order.employScore);
        myRating.setStarMark((float) order.orderScore);

        // The real amount paid is shown with the two-decimal pattern "0.00".
        tvAllPay.setText(CommonUtil.d2s(order.realPay, "0.00"));
        // serverTime is rendered as year-month-day hour:minute.
        tvTime.setText(CommonUtil.dateFormat(order.serverTime, "yyyy-MM-dd HH:mm"));
        tvStartPlace.setText(order.startAddress);
        tvToPlace.setText(order.endAddress);
        tvContent.setText(order.orderContent);

        // Only the intermediate stops are listed; start and end are shown separately
        if (order.wayPoints != null && order.wayPoints.size() > 2) {
            // Removal changes the order's own list. With 4 points, index 0 goes first, then the
            // last of the remaining 3, leaving the 2 middle stops. The last index is read after
            // the first removal because the list has shifted. With 2 or fewer points, the
            // RecyclerView never gets an adapter.
            order.wayPoints.remove(0);
            order.wayPoints.remove(order.wayPoints.size() - 1);
            WayPointAdapter adapter = new WayPointAdapter(order.wayPoints);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // Stops are listed top to bottom.
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            rvWay.setLayoutManager(layoutManager);
            rvWay.setAdapter(adapter);
        }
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
