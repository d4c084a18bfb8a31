/*
 * Shows the member's account entries as a paged list. MoreHelper is handed the presenter, the
 * state view, the pull-to-refresh layout and the load-more list, and this activity only forwards
 * the presenter's page results and failures to it. Messages from the presenter appear as toasts.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreHelper;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.AccountAdapter;
import com.garvoza.client.personal.contract.AccountContract;
import com.garvoza.client.personal.entry.AccountItem;
import com.garvoza.client.personal.model.AccountModel;
import com.garvoza.client.personal.presenter.AccountPresenter;

import java.util.List;

/**
 * 余额明细: the member's payments and recharges, page by page.
 */
public class AccountActivity extends MVPActivity<AccountPresenter, AccountModel> implements AccountContract.AView {

    private MoreHelper moreHelper;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.p_account));
        // The helper gets the presenter and the three views of the shared list layout, plus the
        // adapter that renders AccountItem rows.
        moreHelper = new MoreHelper(this, mPresenter, (MultiStateView) findViewById(R.id.stateView),
                (SwipeRefreshLayout) findViewById(R.id.refresh), (MoreRecyclerView) findViewById(R.id.more),
                new AccountAdapter(this));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_list;
    }

    /**
     * Both flags pass straight to the helper unchanged; the activity keeps no list of its own.
     */
    @Override
    public void loadSucceed(List<AccountItem> list, boolean noMore, boolean firstPage) {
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
}
