/*
 * Shows the user's own lost-item notices in a paged, pull-to-refresh list. Loading and paging are
 * handed to MoreHelper, which gets the presenter, state view, refresh layout, recycler view and
 * adapter; the presenter's results arrive in loadSucceed and loadFail and go straight to it. Row
 * actions either ask the presenter to delete a notice by id or reopen PublishLostActivity with the
 * notice under "lost_data" for editing.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreHelper;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.adapter.MyLostRecordAdapter;
import com.garvoza.client.personal.contract.MyLostRecordContract;
import com.garvoza.client.personal.entry.Lost;
import com.garvoza.client.personal.model.MyLostRecordModel;
import com.garvoza.client.personal.presenter.MyLostRecordPresenter;

import java.util.List;

public class PublishRecordActivity extends MVPActivity<MyLostRecordPresenter, MyLostRecordModel> implements MyLostRecordContract.MLRCView {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.stateView)
    MultiStateView stateView;
    @BindView(R2.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.more)
    MoreRecyclerView recyclerView;
    private MoreHelper moreHelper;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, "我发布的寻物");

        MyLostRecordAdapter adapter = new MyLostRecordAdapter();
        adapter.setLostRecordListener(new MyLostRecordAdapter.LostRecordListener() {

            @Override
            public void delete(Lost lost) {
                // A null notice is skipped rather than sending a delete request.
                if(lost != null) {
                    mPresenter.delete(lost.id);
                }
            }

            @Override
            public void modify(Lost lost) {
                Intent intent = new Intent(PublishRecordActivity.this, PublishLostActivity.class);
                intent.putExtra("lost_data", lost);
                startActivity(intent);
            }
        });

        // Built last, after the adapter's listener is set, and kept in a field so the contract
        // callbacks below can reach it.
        moreHelper = new MoreHelper(this, mPresenter, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_publish_record;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void loadFail(boolean flag) {
        moreHelper.loadFile(flag);
    }

    @Override
    public void loadSucceed(List<Lost> list, boolean flag, boolean f) {
        moreHelper.loadSucceed(list, flag, f);
    }
}
