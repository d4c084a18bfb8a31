/*
 * Shows a paged list of lost items that can be refreshed, with a button to publish a new one.
 * initOnCreate sets a fixed title, builds the list adapter and hands it to MoreHelper with the
 * presenter and list views. The presenter's loadSucceed and loadFail callbacks go straight to that
 * helper. The publish button opens PublishLostActivity.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreHelper;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.adapter.LostAndFoundAdapter;
import com.garvoza.client.personal.contract.LostAndFoundContract;
import com.garvoza.client.personal.entry.Lost;
import com.garvoza.client.personal.model.LostAndFoundModel;
import com.garvoza.client.personal.presenter.LostAndFoundPresenter;

import java.util.List;

public class LostAndFoundActivity extends MVPActivity<LostAndFoundPresenter, LostAndFoundModel> implements LostAndFoundContract.LAFView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.stateView)
    MultiStateView stateView;
    @BindView(R2.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.more)
    MoreRecyclerView recyclerView;
    /**
     * Built in initOnCreate. Both load callbacks depend on it being set.
     */
    private MoreHelper moreHelper;

    @OnClick(R2.id.publish)
    void toPublish(){
        // Opens the publish screen on top, so this list stays in the back stack.
        startActivity(new Intent(this,PublishLostActivity.class));
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // The title is a string literal, not a resource, so it does not follow the resource
        // strings.
        setToolbar(toolbar, "失物招领区");
        LostAndFoundAdapter adapter = new LostAndFoundAdapter(this);
        moreHelper = new MoreHelper(this, mPresenter, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_lost_and_found;
    }


    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void loadFail(boolean isRefresh) {
        // Passes the refresh flag to MoreHelper.loadFile unchanged.
        moreHelper.loadFile(isRefresh);
    }

    @Override
    public void loadSucceed(List<Lost> list, boolean isRefresh, boolean isMore) {
        // The items and both flags pass straight to the helper, which decides how to update the
        // list.
        moreHelper.loadSucceed(list, isRefresh, isMore);
    }
}
