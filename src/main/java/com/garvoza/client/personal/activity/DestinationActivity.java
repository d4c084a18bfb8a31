/*
 * Wires two presenters to one screen. mPresenter looks up the current place at start and saves the
 * usual destination. searchPresenter searches places in the city stored in the preferences each
 * time the search text changes, and geocodes a picked result. Tapping the current place saves it
 * directly, while a tapped search result first goes through geo, whose geoSucceed callback then
 * saves it. The sites list and the adapter's names are kept in the same order, so one position
 * indexes both.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.DesSearchContract;
import com.garvoza.client.personal.contract.DestinationContract;
import com.garvoza.client.personal.model.DestinationModel;
import com.garvoza.client.personal.presenter.DesSearchPresenter;
import com.garvoza.client.personal.presenter.DestinationPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用目的地: the current place, or a place searched in the stored city, becomes the member's
 * usual destination when tapped; a searched place is geocoded first.
 */
public class DestinationActivity extends MVPActivity<DestinationPresenter, DestinationModel>
        implements DestinationContract.DView, DesSearchContract.DSView {

    private DesSearchPresenter searchPresenter;
    private TextView tvCurrent;
    /**
     * Set only by showCurrentPlace; until then, a tap on the current row passes null to
     * updateUsuallyAddress.
     */
    private Site currentSite;
    /**
     * Runs parallel to the adapter's strings: sites.get(i) is the Site named in row i, and the
     * item click relies on this.
     */
    private final List<Site> sites = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.p_destination));
        searchPresenter = new DesSearchPresenter();
        // An empty anonymous DSModel compiles here, which means that interface declares no methods
        // of its own to implement.
        searchPresenter.setMV(new DesSearchContract.DSModel() {
        }, this);
        tvCurrent = (TextView) findViewById(R.id.des_current);
        tvCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.updateUsuallyAddress(currentSite);
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.des_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchPresenter.geo(sites.get(position));
            }
        });
        ((EditText) findViewById(R.id.des_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a search, including deleting the text down to empty; the city
                // falls back to an empty string when none is stored.
                searchPresenter.searchInCity(App.getMyPreferences().getString("city", ""), s.toString());
            }
        });
        mPresenter.queryCurrentPlace();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_destination;
    }

    @Override
    public void showCurrentPlace(Site site) {
        currentSite = site;
        tvCurrent.setText(site.name);
    }

    @Override
    public void showSearching() {
        // Clears only the shown names while a search runs; sites keeps its old entries until
        // showSites replaces both lists.
        adapter.clear();
    }

    @Override
    public void showSites(List<Site> list) {
        sites.clear();
        adapter.clear();
        // A null result leaves both lists empty.
        if (list != null) {
            sites.addAll(list);
            for (Site site : list) {
                adapter.add(site.name);
            }
        }
    }

    @Override
    public void geoSucceed(Site site) {
        mPresenter.updateUsuallyAddress(site);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        searchPresenter.onDestroy();
        super.onDestroy();
    }
}
