/*
 * Lets a passenger rate the driver of a line order. On create it injects orderId from the Intent,
 * sets the bar to five stars and asks the presenter for the order; the showOrderInfo callback then
 * fills in the driver's name and plate. The upload button hands the current stars and comment text
 * to the presenter, and the presenter reports back through showLoading, dismissLoading and
 * evaluateSucceed. Success shows a toast and closes the screen, and a null order closes it at
 * once.
 */
package com.garvoza.client.zhuanxian.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.contract.OrderEstimateContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.model.OrderEstimateModel;
import com.garvoza.client.zhuanxian.presenter.OrderEstimatePresenter;

/**
 * 专线评价: the driver of the paid order, stars (five to start with) and a comment.
 */
@Route(path = "/zhuanxian/OrderEstimateActivity")
public class OrderEstimateActivity extends MVPActivity<OrderEstimatePresenter, OrderEstimateModel>
        implements OrderEstimateContract.OEView {

    @Autowired
    public long orderId;

    private RatingBar ratingBar;
    private EditText editText;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // This must run before queryOrder at the end of this method, or orderId would still be 0
        // when the order is requested.
        ARouter.getInstance().inject(this);
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.rate));
        ratingBar = (RatingBar) findViewById(R.id.rating);
        editText = (EditText) findViewById(R.id.edit_review);
        // Starts at the top mark, so a user who leaves the bar untouched submits five stars.
        ratingBar.setStarMark(5.0f);
        findViewById(R.id.upload_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stars and the text at tap time, so whatever is on screen is what gets
                // sent; the comment may be empty.
                mPresenter.uploadReview(ratingBar.getStarMark(), editText.getText().toString());
            }
        });
        mPresenter.queryOrder(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zx_activity_order_estimate;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showOrderInfo(ZXOrder order) {
        // A null order leaves nothing to rate, so the screen shows a data error and closes instead
        // of filling the two labels.
        if (order == null) {
            MToast.showToast(this, R.string.data_error);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.name)).setText(getString(R.string.zx_accept_driver) + "：" + order.employName);
        ((TextView) findViewById(R.id.car_number)).setText(getString(R.string.zx_car_info) + "：" + order.carNumber);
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
        finish();
    }
}
