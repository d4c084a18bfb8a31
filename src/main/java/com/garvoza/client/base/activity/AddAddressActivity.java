/*
 * Lets the user search places in the stored city and save the tapped one as a common address. Each
 * edit sends the whole field text to the presenter's searchInCity, and the presenter drives the
 * list through showSearching and showSites. A tap goes to geo. Its success callback geoSucceed
 * calls addOneAddress, and addSucceed closes the screen, so a row is saved only after geocoding
 * succeeds.
 */
package com.garvoza.client.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garvoza.client.base.R;
import com.garvoza.client.base.adapter.SiteAdapter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.AddAddressContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.AddAddressModel;
import com.garvoza.client.base.presenter.AddAddressPresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

/**
 * 添加常用地址: search by keyword, pick a row, which is geocoded and saved; then the screen closes.
 */
public class AddAddressActivity extends MVPActivity<AddAddressPresenter, AddAddressModel>
        implements AddAddressContract.AAView, SiteAdapter.OnSiteClickListener {

    private MultiStateView stateView;
    private SiteAdapter siteAdapter;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.add_address));
        stateView = (MultiStateView) findViewById(R.id.state_view);
        // Starts on the empty state, so the list area shows nothing until the first search
        // returns.
        stateView.setStatus(MultiStateView.STATE_EMPTY);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        siteAdapter = new SiteAdapter();
        siteAdapter.setOnSiteClickListener(this);
        rv.setAdapter(siteAdapter);
        // Read once at creation and made final so the watcher can capture it; if no city is
        // stored, "" is passed to every search.
        final String city = App.getMyPreferences().getString("city", "");
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including deleting down to an empty field, so clearing
                // the box also triggers a search.
                mPresenter.searchInCity(city, s.toString());
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void onSiteClick(Site site) {
        mPresenter.geo(site);
    }

    @Override
    public void geoSucceed(Site site) {
        mPresenter.addOneAddress(site);
    }

    @Override
    public void addSucceed() {
        finish();
    }

    @Override
    public void showSites(List<Site> sites) {
        // A null list and an empty list both show the empty state; the adapter keeps its previous
        // rows, only hidden.
        if (sites == null || sites.isEmpty()) {
            stateView.setStatus(MultiStateView.STATE_EMPTY);
        } else {
            stateView.setStatus(MultiStateView.STATE_CONTENT);
            siteAdapter.setData(sites);
        }
    }

    @Override
    public void showSearching() {
        stateView.setStatus(MultiStateView.STATE_LOADING);
    }

    @Override
    public void showLoading() {
        loadingShow(false);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }
}
