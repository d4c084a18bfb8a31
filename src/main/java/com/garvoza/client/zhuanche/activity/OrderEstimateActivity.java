/*
 * Screen for rating an order's driver. On create it injects orderId from the intent, sets up the
 * views and asks the presenter for the order. The order's driver photo, name, number and plate
 * then fill the header. The user picks stars, which set a matching review label, writes a review
 * and submits both. Success shows a toast, cancels notification id 2 and closes the screen.
 */
package com.garvoza.client.zhuanche.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.util.NotificaionUtils;
import com.garvoza.client.lib.widget.EmojiWatcher;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.OrderEstimateContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.model.OrderEstimateModel;
import com.garvoza.client.zhuanche.presenter.OrderEstimatePresenter;

/**
 * 专车评价
 */
@Route(path = "/zhuanche/OrderEstimateActivity")
public class OrderEstimateActivity extends MVPActivity<OrderEstimatePresenter, OrderEstimateModel> implements OrderEstimateContract.OEView {

    @Autowired
    public long orderId;

    private ImageView driverPhoto;
    private TextView tvName;
    private TextView driverInfo;
    private RatingBar ratingBar;
    private TextView tvReview;
    private EditText editText;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Must run before orderId is read below; without it, orderId stays 0 and the order is
        // queried with 0.
        ARouter.getInstance().inject(this);
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.rate));
        driverPhoto = (ImageView) findViewById(R.id.driver_photo);
        tvName = (TextView) findViewById(R.id.name);
        driverInfo = (TextView) findViewById(R.id.driver_info);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        tvReview = (TextView) findViewById(R.id.txt_review);
        editText = (EditText) findViewById(R.id.edit_review);

        // Set before the listener is attached, so this starting value does not update tvReview.
        ratingBar.setStarMark(5.0f);
        ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // Bands are: below 0.5, from 0.5 to below 3, from 3 to below 4, and 4 or more. For
                // example, 3.5 stars shows satisfaction.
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
        findViewById(R.id.upload_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current stars and text are sent as they are, with no zero-star or empty-text
                // check here. orderId is not passed in this call.
                mPresenter.uploadReview(ratingBar.getStarMark(), editText.getText().toString());
            }
        });

        mPresenter.queryOrder(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_activity_order_estimate;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showOrderInfo(ZCOrder order) {
        // A null order cannot be rated, so the screen shows a data error and closes.
        if (order == null) {
            MToast.showToast(this, R.string.data_error);
            finish();
            return;
        }
        // Glide shows default_head until the photo loads, and dontAnimate skips the fade-in.
        Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
        tvName.setText(order.employName);
        // Driver number and car plate, joined by one space.
        driverInfo.setText(order.employNo + " " + order.carNumber);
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
        // Clears the notification with id 2 before the screen closes.
        NotificaionUtils.cancel(this, 2);
        finish();
    }
}
