/*
 * Lists the user's errand orders with pull to refresh and paging, and opens the screen that
 * matches each order's state. initPresenter wires an OrderPTPresenter and model to this view.
 * MoreHelper owns the state view, refresh layout, list and adapter; the presenter's loadSucceed
 * and loadFail results are passed to it. Showing the fragment again reloads from the start.
 */
package com.garvoza.client.paotui.fragment;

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
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.contract.OrderPTContract;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.paotui.model.OrderPTModel;
import com.garvoza.client.paotui.presenter.OrderPTPresenter;

import java.util.List;

public class OrderPTFragment extends BaseFragment implements OrderPTContract.OPTView, OnOrderClickListener, OrdersBehavior {

    @BindView(R.id.stateView)
    MultiStateView stateView;
    @BindView(R.id.recyclerView)
    MoreRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;


    private OrderPTPresenter mPresenter;
    private MoreHelper moreHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_order_refresh;
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new OrderPTPresenter();
        mPresenter.setMV(new OrderPTModel(), this);
        return mPresenter;
    }

    @Override
    protected void initOnCreateView(ViewGroup container, View contentView, Bundle savedInstanceState) {
        // Tapped orders come back through onOrderClick.
        OrderAdapter mAdapter = new OrderAdapter(3);
        mAdapter.setOnOrderClickListener(this);
        moreHelper = new MoreHelper(mActivity, mPresenter, stateView, refreshLayout, recyclerView, mAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a reload; hiding does nothing.
        if (!hidden) {
            refreshOrders();
        }
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(mActivity, msg);
    }

    @Override
    public void loadFail(boolean refresh) {
        // Passes the refresh flag on so the helper can tell a failed refresh from a failed next
        // page.
        moreHelper.loadFile(refresh);
    }

    @Override
    public void loadSucceed(List<PTOrder> data, boolean refresh, boolean hadMore) {
        moreHelper.loadSucceed(data, refresh, hadMore);
    }

    @Override
    public void onOrderClick(BaseOrder baseOrder) {
        // Anything other than a PTOrder, or null, is ignored.
        if (baseOrder == null || !(baseOrder instanceof PTOrder)) {
            return;
        }
        PTOrder ptOrder = (PTOrder) baseOrder;
        String url = null;
        // Statuses 0 to 3 open the pay screen when treatment is set, and otherwise the running
        // screen. Status 4 opens the review screen when review is set, and otherwise the estimate
        // screen. Any other status leaves url null, so nothing opens.
        if (ptOrder.status == 0 || ptOrder.status == 1 || ptOrder.status == 2 || ptOrder.status == 3) {
            //跳转到支付
            if (ptOrder.treatment) {
                url = "arouter://client.example/paotui/PTPayActivity?orderId=" + ptOrder.orderId;
            } else { //跳转到进行中页面
                url = "arouter://client.example/paotui/PTRunningActivity?mOrderId=" + ptOrder.orderId;
            }
        } else if (ptOrder.status == 4) {
            if (ptOrder.review) {
                url = "arouter://client.example/paotui/OrderReviewActivity?orderId=" + ptOrder.orderId;
            } else {
                url = "arouter://client.example/paotui/OrderEstimateActivity?orderId=" + ptOrder.orderId;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build(Uri.parse(url)).navigation();
        }
    }

    @Override
    public void refreshOrders() {
        // The spinner is shown first, and the presenter's result reaches MoreHelper through
        // loadSucceed or loadFail.
        refreshLayout.setRefreshing(true);
        mPresenter.refreshData();
    }
}
