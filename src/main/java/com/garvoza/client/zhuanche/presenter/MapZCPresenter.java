/*
 * Feeds the map tab with nearby drivers and events from the model, plus the nearest airport or
 * train station from a reverse geocode around the location stored in preferences. queryAirport and
 * queryTrainStation set searchType before searching. The single geocoder listener reads that field
 * to decide which cache the result fills and which type code goes to the view. Found sites are
 * cached, so later calls answer from the cache without searching. onStart must run before any
 * search, since it creates geoCoder and registers this presenter as its listener.
 */
package com.garvoza.client.zhuanche.presenter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.search.geocode.EGeoCoder;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseGeoCodeOption;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseGeoCodeResult;
import com.garvoza.client.lib.mapapi.search.geocode.OnGetEGeoCoderResultListener;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.zhuanche.contract.MapZCContract;

import java.util.List;

/**
 * The map tab's drivers and events, and the airport or station near the located point (an
 * airport whose name says "international" first, else the nearest one found).
 */
public class MapZCPresenter extends MapZCContract.Presenter implements OnGetEGeoCoderResultListener {

    /**
     * Type codes handed to the view with each search result; searchType holds the one most
     * recently requested.
     */
    private static final int SEARCH_AIRPORT = 1;
    private static final int SEARCH_STATION = 2;

    /**
     * Filled only by onGetReverseGeoCodeResult and never cleared here, so the first site found is
     * reused for the presenter's life.
     */
    public Site airportSite;
    public Site stationSite;

    private EGeoCoder geoCoder;
    private int searchType;

    @Override
    public void onStart() {
        geoCoder = EGeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void queryNearDrivers(double lat, double lng) {
        // A zero coordinate is taken as no location yet, and nothing is requested. For example,
        // (0.0, 116.4) returns at once.
        if (lat == 0.0 || lng == 0.0) {
            return;
        }
        mRxManager.add(mModel.queryZhuanCheDriver(lat, lng).subscribe(new EObserver<List<Driver>>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
                // On failure the view still gets showDriver, with null instead of a list.
                mView.showDriver(null);
            }

            @Override
            public void onNext(List<Driver> drivers) {
                mView.showDriver(drivers);
            }
        }));
    }

    @Override
    public void queryEvent() {
        mRxManager.add(mModel.queryEvent().subscribe(new EObserver<List<Event>>() {
            @Override
            public void onError(Throwable e) {
                // Event load failures are only logged, and the view is not told.
                e.printStackTrace();
            }

            @Override
            public void onNext(List<Event> events) {
                mView.showEvents(events);
            }
        }));
    }

    @Override
    public void queryAirport() {
        // searchType is set even when the cache answers, and onGetReverseGeoCodeResult uses it to
        // route whatever result arrives next.
        searchType = SEARCH_AIRPORT;
        if (airportSite != null) {
            mView.searchResult(airportSite, SEARCH_AIRPORT);
        } else {
            search("airport");
        }
    }

    @Override
    public void queryTrainStation() {
        searchType = SEARCH_STATION;
        if (stationSite != null) {
            mView.searchResult(stationSite, SEARCH_STATION);
        } else {
            search("train_station");
        }
    }

    private void search(String keyword) {
        // Reads the last stored position as floats. A missing or zero lat or lng skips the search,
        // so the view gets no result at all.
        SharedPreferences prefs = App.getMyPreferences();
        float lat = prefs.getFloat("lat", 0);
        float lng = prefs.getFloat("lng", 0);
        if (lat == 0 || lng == 0) {
            return;
        }
        // The result arrives later through onGetReverseGeoCodeResult, limited to POIs matching the
        // keyword within a radius of 50000 around the point.
        geoCoder.reverseGeoCode(new EReverseGeoCodeOption().location(lat, lng).setKeyWorld(keyword).setRadius(50000));
    }

    @Override
    public void onGetReverseGeoCodeResult(EReverseGeoCodeResult result) {
        // Failed or empty results are dropped silently. The cache stays null, so the next query
        // searches again.
        if (result == null || !result.isSucceed() || result.getPoiList() == null || result.getPoiList().isEmpty()) {
            return;
        }
        List<EPoiInfo> poiList = result.getPoiList();
        // The first POI is the default. Only for airports is the list scanned for a name
        // containing "international" in any case: [City North Airport, X International Airport]
        // picks the second.
        EPoiInfo found = poiList.get(0);
        if (searchType == SEARCH_AIRPORT) {
            for (EPoiInfo poi : poiList) {
                if (!TextUtils.isEmpty(poi.name) && poi.name.toLowerCase().contains("international")) {
                    found = poi;
                    break;
                }
            }
        }
        Site site = new Site();
        site.name = found.name;
        site.address = found.address;
        site.latitude = found.location.latitude;
        site.longitude = found.location.longitude;
        // Any type other than SEARCH_AIRPORT fills stationSite, including the initial 0 if no
        // query ran.
        if (searchType == SEARCH_AIRPORT) {
            airportSite = site;
        } else {
            stationSite = site;
        }
        mView.searchResult(site, searchType);
    }
}
