/*
 * Runs two presenters side by side. mPresenter, from the MVP base, pages coupons into MoreHelper.
 * bindPresenter, made and wired here by hand, sends the code and key typed into the two fields.
 * When a bind completes, finishActivity keeps the screen open, clears both fields and asks
 * mPresenter to refresh, so the new coupon is listed.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreHelper;
import com.garvoza.client.base.entry.Coupon;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.CouponAdapter;
import com.garvoza.client.personal.contract.BindCouponContract;
import com.garvoza.client.personal.contract.CouponContract;
import com.garvoza.client.personal.model.BindCouponModel;
import com.garvoza.client.personal.model.CouponModel;
import com.garvoza.client.personal.presenter.BindCouponPresenter;
import com.garvoza.client.personal.presenter.CouponPresenter;

import java.util.List;

/**
 * 我的优惠券: the member's coupons, page by page, and binding a coupon by its code and key above
 * them; a bound coupon shows in the list at once.
 */
@Route(path = "/personal/CouponsActivity")
public class CouponsActivity extends MVPActivity<CouponPresenter, CouponModel>
        implements CouponContract.CView, BindCouponContract.BCView {

    private MoreHelper moreHelper;
    private BindCouponPresenter bindPresenter;
    private EditText etCode;
    /**
     * Both fields are read on each tap of the bind button and emptied after a successful bind.
     */
    private EditText etPassword;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.p_coupon));
        moreHelper = new MoreHelper(this, mPresenter, (MultiStateView) findViewById(R.id.stateView),
                (SwipeRefreshLayout) findViewById(R.id.refresh), (MoreRecyclerView) findViewById(R.id.more),
                new CouponAdapter(this));
        bindPresenter = new BindCouponPresenter();
        // setMV links the model and this view to the presenter; the bind click listener below
        // relies on this having run first.
        bindPresenter.setMV(new BindCouponModel(), this);
        etCode = (EditText) findViewById(R.id.coupon_code);
        etPassword = (EditText) findViewById(R.id.coupon_password);
        findViewById(R.id.coupon_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed, even when empty; no check is made here.
                bindPresenter.bindCoupon(etCode.getText().toString(), etPassword.getText().toString());
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_coupons;
    }

    @Override
    public void loadSucceed(List<Coupon> list, boolean noMore, boolean firstPage) {
        moreHelper.loadSucceed(list, noMore, firstPage);
    }

    @Override
    public void loadFail(boolean isFirst) {
        moreHelper.loadFile(isFirst);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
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
     * The bind is done: its fields clear and the list shows the new coupon.
     */
    @Override
    public void finishActivity() {
        // Once both fields are cleared, another tap sends empty text rather than the same code
        // again.
        etCode.setText(null);
        etPassword.setText(null);
        mPresenter.refreshData();
    }

    @Override
    protected void onDestroy() {
        // Only the hand-made presenter is torn down here; mPresenter is not touched.
        bindPresenter.onDestroy();
        super.onDestroy();
    }
}
