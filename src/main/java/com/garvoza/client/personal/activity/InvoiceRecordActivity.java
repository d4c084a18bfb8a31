/*
 * Shows the user's invoice records as a paged list that can be refreshed. initOnCreate builds the
 * adapter and hands it to a MoreHelper together with the presenter, state view, refresh layout and
 * recycler view; the helper drives the loading. The presenter's loadSucceed and loadFail callbacks
 * go straight to that helper with their refresh and more flags unchanged.
 */
package com.garvoza.client.personal.activity;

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
import com.garvoza.client.personal.adapter.InvoiceRecordAdapter;
import com.garvoza.client.personal.contract.InvoiceRecordContract;
import com.garvoza.client.personal.entry.InvoiceItem;
import com.garvoza.client.personal.model.InvoiceRecordModel;
import com.garvoza.client.personal.presenter.InvoiceRecordPresenter;

import java.util.List;

public class InvoiceRecordActivity extends MVPActivity<InvoiceRecordPresenter, InvoiceRecordModel> implements InvoiceRecordContract.IRView {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.stateView)
    MultiStateView stateView;
    @BindView(R2.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.more)
    MoreRecyclerView recyclerView;
    /**
     * Created in initOnCreate. The load callbacks dereference it, so they must not arrive before
     * initOnCreate has run.
     */
    private MoreHelper moreHelper;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_invoice_record));
        InvoiceRecordAdapter adapter = new InvoiceRecordAdapter(this);
        moreHelper = new MoreHelper(this, mPresenter, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice_record;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void loadFail(boolean isRefresh) {
        // Passes the same refresh flag to MoreHelper.loadFile, so the helper can tell a failed
        // refresh from a failed next page.
        moreHelper.loadFile(isRefresh);
    }

    @Override
    public void loadSucceed(List<InvoiceItem> items, boolean isRefresh, boolean isMore) {
        // The items and both flags are handed over unchanged, and MoreHelper performs the list
        // update.
        moreHelper.loadSucceed(items, isRefresh, isMore);
    }
}
