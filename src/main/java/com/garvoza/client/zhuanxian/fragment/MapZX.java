/*
 * Shows the company's lines in a paged, pull-to-refresh list. initPresenter builds a
 * MapZXPresenter with a MapZXModel, and initOnCreateView wires a LineAdapter and that presenter
 * into a MoreHelper. The helper then receives every page result and failure. Tapping a kind on a
 * line opens the booking route with the kind's tag, the tapped position and all loaded lines.
 */
package com.garvoza.client.zhuanxian.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.MoreHelper;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.adapter.LineAdapter;
import com.garvoza.client.zhuanxian.contract.MapZXContract;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.model.MapZXModel;
import com.garvoza.client.zhuanxian.presenter.MapZXPresenter;

import java.util.List;

/**
 * The zhuanxian tab of the home screen, with or without a map: the lines; a kind of a line opens
 * the booking screen on it.
 */
public class MapZX extends BaseFragment implements MapZXContract.MZXView, LineAdapter.OnLineClickListener {

    @BindView(R2.id.recyclerView) MoreRecyclerView recyclerView;
    @BindView(R2.id.refreshLayout) SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.stateView) MultiStateView stateView;

    private MapZXPresenter mPresenter;
    private MoreHelper moreHelper;
    private LineAdapter adapter;

    @Override
    protected void initOnCreateView(ViewGroup container, View rootView, Bundle savedInstanceState) {
        adapter = new LineAdapter();
        adapter.setOnLineClickListener(this);
        // The helper takes mPresenter as it is now, so initPresenter must already have run, or the
        // helper would hold null.
        moreHelper = new MoreHelper(mActivity, mPresenter, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_order_refresh;
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new MapZXPresenter();
        // setMV joins the model and this view to the presenter before any load can start.
        mPresenter.setMV(new MapZXModel(), this);
        return mPresenter;
    }

    @Override
    public void onLineClick(int position, String zxType) {
        // The booking screen gets the whole list plus a position rather than one line, so the
        // position indexes into the very list getLines copies from this adapter.
        ARouter.getInstance().build("/zhuanxian/ZhuanXianActivity")
                .withString("zxType", zxType)
                .withInt("clickPosition", position)
                .withParcelableArrayList("cityLines", adapter.getLines())
                .navigation(mActivity);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(mActivity, msg);
    }

    @Override
    public void loadSucceed(List<CityLine> list, boolean noMore, boolean firstPage) {
        moreHelper.loadSucceed(list, noMore, firstPage);
    }

    @Override
    public void loadFail(boolean isFirst) {
        moreHelper.loadFile(isFirst);
    }
}
