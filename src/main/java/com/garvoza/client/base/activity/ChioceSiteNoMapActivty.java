/*
 * Picks a place from a list, with no map, and returns it to the caller. On creation it loads a
 * first list from the position stored in preferences. That list is either airports and stations
 * for the SEARCH_KEYWORD extra or the reverse-geocoded surroundings. After that, every edit
 * searches the stored city. A tapped row is geocoded by the presenter, and geoSucceed puts the
 * site in the result under the key "this is site flag" before closing.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.adapter.SiteAdapter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.ChoiceSiteContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.ChoiceSiteModel;
import com.garvoza.client.base.presenter.ChoiceSitePresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

/**
 * The address book's search, without a map: places near the stored position (or the airports or
 * stations of "search_keyword"), then what is typed; the geocoded pick goes back as a result.
 */
public class ChioceSiteNoMapActivty extends MVPActivity<ChoiceSitePresenter, ChoiceSiteModel>
        implements ChoiceSiteContract.CSCView, SiteAdapter.OnSiteClickListener {

    ImageView ivBack;
    EditText etSearch;
    RecyclerView rvView;
    MultiStateView stateView;
    EMapView mMapView;
    View mapContainer;

    private SiteAdapter siteAdapter;

    /**
     * Closes the screen with no result set, so the caller gets a cancelled result.
     */
    void setIvBack() {
        finish();
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // The map container is hidden so the layout shows only the list.
        mapContainer.setVisibility(View.GONE);
        siteAdapter = new SiteAdapter();
        siteAdapter.setOnSiteClickListener(this);
        rvView.setLayoutManager(new LinearLayoutManager(this));
        rvView.setAdapter(siteAdapter);

        SharedPreferences sp = App.getMyPreferences();
        // The stored values are floats widened to double; with no stored position both are 0, and
        // the presenter receives (0, 0).
        double lat = sp.getFloat("lat", 0);
        double lng = sp.getFloat("lng", 0);
        final String city = sp.getString("city", "");
        String keyword = getIntent().getStringExtra(ChoiceSiteActivity.SEARCH_KEYWORD);
        // A non-empty keyword chooses the airport and station query; null or "" falls back to
        // reverse geocoding the stored point.
        if (!TextUtils.isEmpty(keyword)) {
            mPresenter.queryAirportStation(lat, lng, keyword);
        } else {
            mPresenter.startReverseGeoCode(lat, lng);
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.searchInCity(city, s.toString());
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chioce_site_no_map;
    }

    @Override
    public void showSearching() {
        stateView.setStatus(MultiStateView.STATE_LOADING);
    }

    @Override
    public void showSites(List<Site> sites) {
        if (sites == null || sites.isEmpty()) {
            stateView.setStatus(MultiStateView.STATE_EMPTY);
        } else {
            stateView.setStatus(MultiStateView.STATE_CONTENT);
            siteAdapter.setData(sites);
        }
    }

    @Override
    public void onSiteClick(Site site) {
        mPresenter.geo(site);
    }

    @Override
    public void geoSucceed(Site site) {
        // Sets RESULT_OK only for a non-null site with both coordinates non-zero. Otherwise the
        // screen still closes and the caller sees a cancelled result, e.g. a site with latitude 0
        // is not returned.
        if (site != null && site.latitude != 0 && site.longitude != 0) {
            setResult(RESULT_OK, new Intent().putExtra("this is site flag", site));
        }
        finish();
    }

    /**
     * Does nothing here; a city change does not alter this list.
     */
    @Override
    public void toNewCity(ELatLng latlng) {
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }
}
