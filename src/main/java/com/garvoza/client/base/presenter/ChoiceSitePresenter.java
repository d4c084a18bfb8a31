/*
 * Offers four ways to pick a site: a debounced keyword search, a reverse geocode of one point, a
 * keyword search around a point, and forward geocoding of a chosen name. onStart creates the POI
 * search and one geoCoder and registers this presenter for each kind of callback, so all requests
 * report back here. Lists from the two reverse routes are cached in sitesTemp, which
 * recoverReverse shows again when the keyword is cleared. Keyword search results are not cached.
 * geo stores mSite, and onDetailResult completes that object.
 */
package com.garvoza.client.base.presenter;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garvoza.client.base.R;
import com.garvoza.client.base.contract.ChoiceSiteContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.core.GeoAddress;
import com.garvoza.client.lib.mapapi.search.geocode.EGeoCoder;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseGeoCodeOption;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseGeoCodeResult;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseSimpleResult;
import com.garvoza.client.lib.mapapi.search.geocode.OnDetailResultListener;
import com.garvoza.client.lib.mapapi.search.geocode.OnGetEGeoCoderResultListener;
import com.garvoza.client.lib.mapapi.search.geocode.OnGetEGeoSimpleResultListener;
import com.garvoza.client.lib.mapapi.search.poi.EPoiCitySearchOption;
import com.garvoza.client.lib.mapapi.search.poi.EPoiResult;
import com.garvoza.client.lib.mapapi.search.poi.EPoiSearch;
import com.garvoza.client.lib.mapapi.search.poi.OnGetEPoiSearchResultListener;
import com.garvoza.client.lib.utils.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ChoiceSitePresenter extends ChoiceSiteContract.Presenter implements OnGetEPoiSearchResultListener,
        OnDetailResultListener, OnGetEGeoSimpleResultListener, OnGetEGeoCoderResultListener {

    private static final String TAG = "ChoiceSitePresenter";

    private EPoiSearch mPoiSearch;
    private static final int SEARCH_SITE = 1;
    private EGeoCoder geoCoder;
    /**
     * Set by geo and completed in onDetailResult with coordinates and formatted address.
     */
    private Site mSite;
    private String mCity;
    private String mKeyword;

    private float lat;
    private float lng;
    /**
     * Holds the last list from onGetReverseSimpleResult or onGetReverseGeoCodeResult, and is null
     * until one arrives, so recoverReverse before then passes null to showSites.
     */
    private List<Site> sitesTemp;

    /**
     * Bound to the looper of the constructing thread; it runs the search queued by searchInCity
     * after its delay.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SEARCH_SITE) {
                if (mPoiSearch != null && !TextUtils.isEmpty(mKeyword)) {
                    mView.showSearching();
                    EPoiCitySearchOption searchOption = new EPoiCitySearchOption()
                            .city(mCity) .latlng(lat,lng).keyword(mKeyword).pageNum(0).pageCapacity(20);
                    mPoiSearch.searchInCity(searchOption);
                }
            }
            return false;
        }

    });

    @Override
    public void onStart() {
        mPoiSearch = EPoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        SharedPreferences preferences = App.getMyPreferences();
        // Defaults to 0 when no location has been saved; those values then become the search
        // centre.
        lat = preferences.getFloat("lat", 0);
        lng = preferences.getFloat("lng", 0);
        geoCoder = EGeoCoder.newInstance();
        // One geoCoder carries three listener registrations, so startReverseGeoCode,
        // queryAirportStation and geo all share it, and destroying it in onDestroy stops all
        // three.
        geoCoder.setOnGetEGeoSimpleResultListener(this);
        geoCoder.setDetailResultListener(this);
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void onDestroy() {
        if (geoCoder != null) geoCoder.destroy();
        // Removed unconditionally, which does nothing when no search is queued.
        mHandler.removeMessages(SEARCH_SITE);
        if (mPoiSearch != null) mPoiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void searchInCity(String cityName, String keyword) {
        // Each call cancels the queued search and restarts a 500 ms delay, so only the last
        // keyword in a burst of typing is searched.
        if (mHandler.hasMessages(SEARCH_SITE)) {
            mHandler.removeMessages(SEARCH_SITE);
        }
        if (TextUtils.isEmpty(keyword)) {
            LogUtil.e(TAG, "cityName or keyword is empty!");
            // Clearing the keyword restores the cached nearby list instead of showing an empty
            // one.
            recoverReverse();
            return;
        }
        mCity = cityName;
        mKeyword = keyword;
        mHandler.sendEmptyMessageDelayed(SEARCH_SITE, 500);
    }

    @Override
    public void recoverReverse() {
        ((ChoiceSiteContract.CSCView) mView).showSites(sitesTemp);
    }

    @Override
    public void startReverseGeoCode(double latitude, double longitude) {
        // A coordinate of exactly 0 on either axis skips the request with no message, e.g. (0, 30)
        // does nothing, and so do unsaved preferences that default to 0.
        if (latitude != 0 && longitude != 0 && geoCoder != null) {
            mView.showSearching();
            EReverseGeoCodeOption option = new EReverseGeoCodeOption();
            option.location(latitude, longitude);
            geoCoder.reverseSimpleGeo(option);
        }
    }


    @Override
    public void queryAirportStation(double latitude, double longitude,String keyword) {
        if (latitude != 0 && longitude != 0 && geoCoder != null) {
            mView.showSearching();
            // Searches for keyword matches within a radius of 50000 around the point, and the POI
            // list comes back in onGetReverseGeoCodeResult.
            EReverseGeoCodeOption option = new EReverseGeoCodeOption().location(latitude,longitude).setKeyWorld(keyword).setRadius(50000);
            geoCoder.reverseGeoCode(option);
        }
    }

    @Override
    public void geo(Site site) {
        if (site == null || geoCoder == null){
            mView.showMsg(App.getMyString(R.string.data_error));
        }else {
            this.mSite = site;
            geoCoder.geoCode(site.name);
        }
    }

    /**
     * Returns "" for null, for empty input or on an encoding exception; otherwise it returns the
     * UTF-8 form-encoded text.
     */
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            Log.d("toURLEncoded error:", "" + paramString);
            return "";
        }
        try {
            return URLEncoder.encode(new String(paramString.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            Log.e("toURLEncoded error:" + paramString, "" + e);
        }
        return "";
    }

    @Override
    public void toCity(String city) {

    }

    @Override
    public void onGetReverseSimpleResult(EReverseSimpleResult result) {
        // Produces at most one Site with coordinates, and sitesTemp is replaced even on failure,
        // then holding an empty list.
        List<Site> sites = new ArrayList<>();
        if (result != null && result.isSucceed()) {
            String address = result.address;
            String name = result.name;
            Site site = new Site();
            site.latitude = result.lat;
            site.longitude = result.lng;
            site.name = address;
            site.address = name;
            sites.add(site);
        }
        sitesTemp = sites;
        ((ChoiceSiteContract.CSCView) mView).showSites(sites);
    }

    @Override
    public void onGetPoiResult(EPoiResult poiResult) {
        // Only names are copied, so a picked entry needs geo to get coordinates, and this list is
        // not cached, so clearing the keyword returns to the reverse-geocode list.
        List<Site> sites = new ArrayList<>();
        if (poiResult != null && poiResult.isSucceed()) {
            List<EPoiInfo> allPoi = poiResult.getAllPoi();
            if (allPoi != null) {
                for (int i = 0; i < allPoi.size(); i++) {
                    EPoiInfo info = allPoi.get(i);
                    Site site = new Site();
                    site.name = info.name;
                    sites.add(site);
                }
            }
        }
        ((ChoiceSiteContract.CSCView) mView).showSites(sites);
    }

    @Override
    public void onDetailResult(GeoAddress result) {
        // Writes into the Site stored by geo, so the view gets back the same object it passed in.
        if (result != null && result.data != null) {
            mSite.latitude = result.data.lat;
            mSite.longitude = result.data.lng;
            mSite.address = result.data.formatted_address;
            mView.geoSucceed(mSite);
        }else {
            mView.showMsg(App.getMyString(R.string.data_error));
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(EReverseGeoCodeResult result) {
        // Builds full Sites with coordinates, name and address from each POI; an empty list
        // replaces the cache when the result fails.
        List<Site> sites = new ArrayList<>();
        if (result != null && result.isSucceed()) {
            List<EPoiInfo> list = result.getPoiList();
            if (list != null) {
                for (EPoiInfo poi : list) {
                    Site site = new Site();
                    site.latitude = poi.location.latitude;
                    site.longitude = poi.location.longitude;
                    site.name = poi.name;
                    site.address = poi.address;
                    sites.add(site);
                }
            }
        }
        sitesTemp = sites;
        ((ChoiceSiteContract.CSCView) mView).showSites(sites);
    }
}
