package com.garvoza.client.base.base;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

import java.util.List;

/**
 * Joins a MorePresenter to its list: pull to refresh, loading the next page at the list's end,
 * and the state view (loading, content, empty, error; tapping empty or error reloads). The first
 * page is asked for at once.
 */
public class MoreHelper {
    private final MorePresenter presenter;
    private final MultiStateView stateView;
    private final SwipeRefreshLayout refreshLayout;
    private final BaseMoreAdapter adapter;

    public MoreHelper(Activity activity, final MorePresenter presenter, MultiStateView stateView,
                      SwipeRefreshLayout refreshLayout, MoreRecyclerView recyclerView, BaseMoreAdapter adapter) {
        this.presenter = presenter;
        this.stateView = stateView;
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new MoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshData();
            }
        });
        stateView.setOnClickStateListener(new MultiStateView.OnClickStateListener() {
            @Override
            public void onClickState(int state, View v) {
                if (state == MultiStateView.STATE_ERROR || state == MultiStateView.STATE_EMPTY) {
                    reload();
                }
            }
        });
        reload();
    }

    private void reload() {
        stateView.setStatus(MultiStateView.STATE_LOADING);
        presenter.refreshData();
    }

    /**
     * @param isFirst no page has loaded yet: the error state shows; otherwise the list stays and
     *                its footer offers a retry
     */
    public void loadFile(boolean isFirst) {
        refreshLayout.setRefreshing(false);
        if (isFirst) {
            stateView.setStatus(MultiStateView.STATE_ERROR);
        } else {
            adapter.setFooterState(BaseMoreAdapter.FOOTER_FAIL);
        }
    }

    public void loadSucceed(List list, boolean noMore, boolean firstPage) {
        refreshLayout.setRefreshing(false);
        if (firstPage) {
            adapter.setData(list);
        } else {
            adapter.addData(list);
        }
        boolean empty = firstPage && list.isEmpty();
        stateView.setStatus(empty ? MultiStateView.STATE_EMPTY : MultiStateView.STATE_CONTENT);
        adapter.setFooterState(empty ? BaseMoreAdapter.FOOTER_NONE
                : noMore ? BaseMoreAdapter.FOOTER_NO_MORE : BaseMoreAdapter.FOOTER_LOADING);
    }
}
