/*
 * Lists the passenger's zhuanche orders page by page and sends a tapped order to the pay, running
 * or rating screen. OrderZCPresenter with OrderZCModel loads the pages. Its loadSucceed and
 * loadFail calls are passed on to MoreHelper, which manages refresh, paging and the empty or error
 * state over the views bound by Butter Knife. refreshOrders comes from OrdersBehavior and also
 * runs each time the fragment is shown again.
 */
package com.garvoza.client.zhuanche.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.adapter.OnOrderClickListener;
import com.garvoza.client.base.adapter.OrderAdapter;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.MoreHelper;
import com.garvoza.client.base.behavior.OrdersBehavior;
import com.garvoza.client.base.entry.BaseOrder;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.R2;
import com.garvoza.client.zhuanche.contract.OrderZCContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.model.OrderZCModel;
import com.garvoza.client.zhuanche.presenter.OrderZCPresenter;

import java.util.List;

/**
 * The passenger's zhuanche orders; a row opens the screen its status calls for.
 */
public class OrderZCFragment extends BaseFragment implements OrderZCContract.OZCView, OnOrderClickListener, OrdersBehavior {

    @BindView(R2.id.recyclerView) MoreRecyclerView recyclerView;
    @BindView(R2.id.refreshLayout) SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.stateView) MultiStateView stateView;

    private OrderZCPresenter mPresenter;
    private MoreHelper moreHelper;

    @Override
    protected void initOnCreateView(ViewGroup container, View rootView, Bundle savedInstanceState) {
        OrderAdapter orderAdapter = new OrderAdapter(2);
        orderAdapter.setOnOrderClickListener(this);
        // MoreHelper receives mPresenter here, so initPresenter must already have run; otherwise
        // it would be handed null.
        moreHelper = new MoreHelper(mActivity, mPresenter, stateView, refreshLayout, recyclerView, orderAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_order_refresh;
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new OrderZCPresenter();
        mPresenter.setMV(new OrderZCModel(), this);
        return mPresenter;
    }

    @Override
    public void refreshOrders() {
        // Turns the spinner on before the request, so a reload started from code looks the same as
        // a pull-to-refresh.
        refreshLayout.setRefreshing(true);
        mPresenter.refreshData();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(mActivity, msg);
    }

    @Override
    public void loadFail(boolean firstPage) {
        // loadFile is MoreHelper's method. firstPage tells it whether the failure hit the first
        // page or a later one.
        moreHelper.loadFile(firstPage);
    }

    @Override
    public void loadSucceed(List<ZCOrder> list, boolean noMore, boolean firstPage) {
        moreHelper.loadSucceed(list, noMore, firstPage);
    }

    @Override
    public void onOrderClick(BaseOrder baseOrder) {
        // The shared adapter passes a BaseOrder, and anything that is not a ZCOrder is ignored.
        if (!(baseOrder instanceof ZCOrder)) return;
        ZCOrder order = (ZCOrder) baseOrder;
        String url = null;
        // Running (0 to 4): the pay screen once the driver has settled it, else the running
        // screen. Paid (above 4): the rating screen until rated. Cancelled: nothing.
        if (order.status >= 0 && order.status <= 4) {
            url = order.treatment ? "arouter://client.garvoza.com/zhuanche/PayActivity?orderId=" + order.id
                    : "arouter://client.garvoza.com/zhuanche/ZCRunningActivity?mOrderId=" + order.id;
        } else if (order.status > 4 && !order.review) {
            url = "arouter://client.garvoza.com/zhuanche/OrderEstimateActivity?orderId=" + order.id;
        }
        // Example: status 3 with treatment false opens ZCRunningActivity?mOrderId= followed by the
        // id, and status 5 with review false opens OrderEstimateActivity. Negative statuses and
        // rated paid orders leave url null, so there is no navigation.
        if (!TextUtils.isEmpty(url)) ARouter.getInstance().build(Uri.parse(url)).navigation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads every time the fragment is shown, so status changes made on other screens
        // appear. Hiding it does nothing.
        if (!hidden) refreshOrders();
    }
}
