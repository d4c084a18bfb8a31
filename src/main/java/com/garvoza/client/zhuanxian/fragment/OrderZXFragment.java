/*
 * Lists the logged-in passenger's line orders in a paged, refreshable list and routes a tapped
 * order by its status. initPresenter joins an OrderZXPresenter to an OrderZXModel.
 * initOnCreateView then hands that presenter and an OrderAdapter to a MoreHelper, which gets every
 * page result or failure. The data reloads whenever the fragment is shown again or a caller
 * invokes OrdersBehavior.refreshOrders.
 */
package com.garvoza.client.zhuanxian.fragment;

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
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.contract.OrderZXContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.model.OrderZXModel;
import com.garvoza.client.zhuanxian.presenter.OrderZXPresenter;

import java.util.List;

/**
 * The passenger's line orders; a row opens the screen its status calls for.
 */
public class OrderZXFragment extends BaseFragment implements OrderZXContract.OZXView, OnOrderClickListener, OrdersBehavior {

  @BindView(R2.id.recyclerView) MoreRecyclerView recyclerView;
  @BindView(R2.id.refreshLayout) SwipeRefreshLayout refreshLayout;
  @BindView(R2.id.stateView) MultiStateView stateView;

  private OrderZXPresenter mPresenter;
  private MoreHelper moreHelper;

  @Override protected void initOnCreateView(ViewGroup container, View rootView, Bundle savedInstanceState) {
    OrderAdapter orderAdapter = new OrderAdapter(5);
    // With this fragment as the listener, a tapped row reaches onOrderClick.
    orderAdapter.setOnOrderClickListener(this);
    // Uses mPresenter as initPresenter set it, so that call must come first or the helper holds
    // null.
    moreHelper = new MoreHelper(mActivity, mPresenter, stateView, refreshLayout, recyclerView, orderAdapter);
  }

  @Override protected int getLayoutResId() {
    return R.layout.base_order_refresh;
  }

  @Override protected BasePresenter initPresenter() {
    mPresenter = new OrderZXPresenter();
    mPresenter.setMV(new OrderZXModel(), this);
    return mPresenter;
  }

  @Override public void refreshOrders() {
    // Turns the spinner on first, because this refresh is started from code rather than by a pull.
    refreshLayout.setRefreshing(true);
    mPresenter.refreshData();
  }

  @Override public void showMsg(String errorMsg) {
    MToast.showToast(mActivity, errorMsg);
  }

  @Override public void loadFail(boolean firstPage) {
    moreHelper.loadFile(firstPage);
  }

  @Override public void loadSucceed(List<ZXOrder> mData, boolean noMore, boolean firstPage) {
    moreHelper.loadSucceed(mData, noMore, firstPage);
  }

  @Override public void onOrderClick(BaseOrder baseOrder) {
    // The adapter deals in BaseOrder, and a row of any other order type is ignored.
    if (!(baseOrder instanceof ZXOrder)) return;
    ZXOrder order = (ZXOrder) baseOrder;
    String url = null;
    // Running (0 to 4): the pay screen once the driver has settled it, else the running screen.
    // Paid (5): the rating screen until rated. Cancelled or rated: nothing.
    if (order.status >= 0 && order.status <= 4) {
      // Example: status 2, treatment false and id 88 give ZXRunActivity?mOrderId=88, while
      // treatment true gives PayActivity?orderId=88. Each query key matches the field its screen
      // injects.
      url = order.treatment ? "arouter://client.garvoza.com/zhuanxian/PayActivity?orderId=" + order.id
          : "arouter://client.garvoza.com/zhuanxian/ZXRunActivity?mOrderId=" + order.id;
    } else if (order.status == 5 && !order.review) {
      url = "arouter://client.garvoza.com/zhuanxian/OrderEstimateActivity?orderId=" + order.id;
    }
    // isEmpty covers the null url left by unmatched statuses, so only matched orders navigate.
    if (!TextUtils.isEmpty(url)) ARouter.getInstance().build(Uri.parse(url)).navigation();
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Reloads each time the fragment becomes visible, so a row's status is current before it is
    // tapped again; hiding does nothing.
    if (!hidden) refreshOrders();
  }
}
