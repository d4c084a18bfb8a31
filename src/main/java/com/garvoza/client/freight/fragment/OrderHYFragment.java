/*
 * Shows the user's freight orders in a paged, pull-to-refresh list and opens a screen chosen by
 * each order's status when it is tapped. MoreHelper drives the list, the refresh layout and the
 * state view. The presenter's loadSucceed and loadFail results are forwarded to it, with a flag
 * saying whether the first page was involved. refreshOrders shows the spinner and reloads, and it
 * runs each time the fragment becomes visible.
 */
package com.garvoza.client.freight.fragment;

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
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.contract.OrderHYContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.model.OrderHYModel;
import com.garvoza.client.freight.presenter.OrderHYPresenter;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

import java.util.List;

public class OrderHYFragment extends BaseFragment implements OrderHYContract.OHYView, OnOrderClickListener, OrdersBehavior {

  @BindView(R2.id.recyclerView) MoreRecyclerView recyclerView;
  @BindView(R2.id.refreshLayout) SwipeRefreshLayout refreshLayout;
  @BindView(R2.id.stateView) MultiStateView stateView;

  private OrderHYPresenter mPresenter;
  private MoreHelper moreHelper;

  @Override protected void initOnCreateView(ViewGroup container, View rootView, Bundle
      savedInstanceState) {
    // The adapter reports taps back to onOrderClick.
    OrderAdapter orderAdapter = new OrderAdapter(4);
    orderAdapter.setOnOrderClickListener(this);
    // MoreHelper receives mPresenter, so initPresenter must have run before this point.
    moreHelper =
        new MoreHelper(mActivity, mPresenter, stateView, refreshLayout, recyclerView, orderAdapter);
  }

  @Override protected int getLayoutResId() {
    return R.layout.base_order_refresh;
  }

  @Override protected BasePresenter initPresenter() {
    mPresenter = new OrderHYPresenter();
    mPresenter.setMV(new OrderHYModel(), this);
    return mPresenter;
  }

  @Override public void refreshOrders() {
    // The spinner is shown before the reload starts, so it also appears when the refresh is
    // triggered by code rather than by a pull.
    refreshLayout.setRefreshing(true);
    mPresenter.refreshData();
  }

  @Override public void showMsg(String errorMsg) {
    MToast.showToast(mActivity, errorMsg);
  }

  @Override public void loadFail(boolean firstPage) {
    // Passes on whether the failed load was the first page.
    moreHelper.loadFile(firstPage);
  }

  @Override public void loadSucceed(List<HYOrder> mData, boolean hasNextPage, boolean firstPage) {
    moreHelper.loadSucceed(mData, hasNextPage, firstPage);
  }

  @Override public void onOrderClick(BaseOrder baseOrder) {
    // Only HYOrder instances are handled. Null or any other order type is ignored.
    if (baseOrder == null || !(baseOrder instanceof HYOrder)) return;
    HYOrder hyOrder = (HYOrder) baseOrder;
    String url = null;
    // Status 0 to 4 opens the pay screen when treatment is set, otherwise the running screen.
    // Status 5 opens the review screen when review is set, otherwise the estimate screen. For
    // example, status 3 without treatment opens HyRunActivity with mOrderId set to the order id.
    if (hyOrder.status >= 0 && hyOrder.status <= 4) {
      if (hyOrder.treatment) {
        url = "arouter://client.garvoza.com/freight/PayActivity?orderId=" + hyOrder.id;
      } else {
        url = "arouter://client.garvoza.com/freight/HyRunActivity?mOrderId=" + hyOrder.id;
      }
    } else if (hyOrder.status == 5) {
      if (hyOrder.review) {
        url = "arouter://client.garvoza.com/freight/OrderReviewActivity?orderId=" + hyOrder.id;
      } else {
        url = "arouter://client.garvoza.com/freight/OrderEstimateActivity?orderId=" + hyOrder.id;
      }
    }

    // Any other status leaves url null, and nothing opens.
    if (!TextUtils.isEmpty(url))
      ARouter.getInstance().build(Uri.parse(url)).navigation();
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Becoming visible reloads the orders, so changes made on the order screens show up on return.
    if (!hidden) {
      refreshOrders();
    }
  }
}
