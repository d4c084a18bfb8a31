/*
 * Shows the rental order list with pull-to-refresh and paging, and opens an order's detail screen
 * when it is tapped. initPresenter creates the presenter; initOnCreateView then gives it the saved
 * member id and phone and builds a MoreHelper that links the presenter to the state view, refresh
 * layout, list and adapter. The presenter's load results go to MoreHelper. refreshOrders starts a
 * reload, and it also runs each time the fragment is shown again.
 */
package com.garvoza.client.rentcar.fragmnet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.MoreHelper;
import com.garvoza.client.base.behavior.OrdersBehavior;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.activity.RentOrderDetailsActivity;
import com.garvoza.client.rentcar.adapter.OrderManageAdapter;
import com.garvoza.client.rentcar.contract.OrderManageContract;
import com.garvoza.client.rentcar.entry.RentOrder;
import com.garvoza.client.rentcar.model.OrderMangeModel;
import com.garvoza.client.rentcar.presenter.OrderMangePresenter;

import java.util.List;

/**
 * <pre>
 *     desc   : 租车 订单管理
 * </pre>
 */

public class RentOrderManage extends BaseFragment implements OrderManageContract.OrderMangeView, OrderManageAdapter.OnClickRentOrderListener, OrdersBehavior {

    @BindView(R.id.stateView)
    MultiStateView stateView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    MoreRecyclerView recyclerView;

    private OrderMangePresenter mPresenter;

    private MoreHelper moreHelper;

    @Override
    protected void initOnCreateView(ViewGroup parent, View view, Bundle savedInstanceState) {
        // The member id and phone come from saved preferences and default to 0 and null when
        // missing.
        SharedPreferences sp = App.getMyPreferences();
        String phone = sp.getString("phone", null);
        long memberId = sp.getLong("memberID", 0);
        mPresenter.setIdAndPhone(memberId, phone);

        OrderManageAdapter mAdapter = new OrderManageAdapter(mActivity);
        mAdapter.setOnClickRentOrderListener(this);

        // moreHelper must exist before any load callback arrives, because loadFail and loadSucceed
        // pass everything to it.
        moreHelper = new MoreHelper(mActivity, mPresenter, stateView, refreshLayout, recyclerView, mAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_order_refresh;
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new OrderMangePresenter();
        mPresenter.setMV(new OrderMangeModel(), this);

        return mPresenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the list reloads from the start.
        if (!hidden) {
            refreshOrders();
        }
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(mActivity, msg);
    }

    @Override
    public void loadFail(boolean isRefresh) {
        // Both load callbacks pass their results and isRefresh on to MoreHelper, so the list and
        // its state display are handled in one place.
        moreHelper.loadFile(isRefresh);
    }

    @Override
    public void loadSucceed(List<RentOrder> data, boolean isRefresh, boolean isNoMore) {
        moreHelper.loadSucceed(data, isRefresh, isNoMore);
    }

    @Override
    public void onClickRentOrder(RentOrder order) {
        if (order == null) {
            return;
        }
        // The order travels as a JSON string under "rent_order", so the detail screen has to parse
        // it back.
        String rentOrder = GsonUtil.toJson(order);
        Intent intent = new Intent(mActivity, RentOrderDetailsActivity.class);
        intent.putExtra("rent_order", rentOrder);
        startActivity(intent);
    }

    @Override
    public void refreshOrders() {
        // The spinner is turned on before the request, so a refresh started in code looks the same
        // as a pull.
        refreshLayout.setRefreshing(true);
        //开始刷新
        mPresenter.refreshData();
    }
}
