/*
 * Lets the user find a place by keyword, fill in its coordinates and address by geocoding, and
 * then save it. searchInCity only stores the city and keyword and queues a delayed message, and
 * the handler runs the actual POI search later. onGetPoiResult passes names only to the view. geo
 * stores the chosen Site in mSite, and onDetailResult completes that same object and hands it
 * back. onStart must run before searching or geocoding, because it creates mPoiSearch and geoCoder
 * and registers this presenter as their listener.
 */
package com.garvoza.client.base.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garvoza.client.base.R;
import com.garvoza.client.base.contract.AddAddressContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.core.GeoAddress;
import com.garvoza.client.lib.mapapi.search.geocode.EGeoCoder;
import com.garvoza.client.lib.mapapi.search.geocode.OnDetailResultListener;
import com.garvoza.client.lib.mapapi.search.poi.EPoiCitySearchOption;
import com.garvoza.client.lib.mapapi.search.poi.EPoiResult;
import com.garvoza.client.lib.mapapi.search.poi.EPoiSearch;
import com.garvoza.client.lib.mapapi.search.poi.OnGetEPoiSearchResultListener;
import com.garvoza.client.lib.utils.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class AddAddressPresenter extends AddAddressContract.Presenter implements OnGetEPoiSearchResultListener, OnDetailResultListener {

    private static final String TAG = "AddAddressPresenter";

    /**
     * Set by geo and filled in by onDetailResult, so a detail result is only meaningful after geo
     * has stored a site here.
     */
    private Site mSite;

    private EPoiSearch mPoiSearch;
    /**
     * Message code for the pending debounced search; only one such message is kept queued at a
     * time.
     */
    private static final int SEARCH_SITE = 1;
    private EGeoCoder geoCoder;

    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that creates the
     * presenter, and the search starts there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SEARCH_SITE) {
                // A null mPoiSearch means onStart has not run yet, and the message is then dropped
                // silently.
                if (mPoiSearch != null && !TextUtils.isEmpty(mKeyword)) {
                    mView.showSearching();
                    EPoiCitySearchOption searchOption = new EPoiCitySearchOption()
                            .city(mCity).latlng(lat, lng).keyword(mKeyword).pageNum(0).pageCapacity(20);
                    try {
                        mPoiSearch.searchInCity(searchOption);
                    }catch (IllegalStateException e){
                        e.printStackTrace();
                    }
                }
            }
            // Returning false lets the Handler fall through to its default handleMessage, which
            // does nothing here.
            return false;
        }
    });

    private String mCity;
    private String mKeyword;
    /**
     * The saved position (prefs lat/lng), which searches centre on.
     */
    private float lat;
    private float lng;

    @Override
    public void onStart() {
        // Read once per onStart and defaulting to 0 when nothing has been saved, so a later
        // location change is not seen until onStart runs again.
        lat = App.getMyPreferences().getFloat("lat", 0);
        lng = App.getMyPreferences().getFloat("lng", 0);
        mPoiSearch = EPoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        geoCoder = EGeoCoder.newInstance();
        geoCoder.setDetailResultListener(this);
    }

    @Override
    public void onGetPoiResult(EPoiResult poiResult) {
        // showSites always gets a list, which is empty when the result is null, failed or has no
        // POIs; only the name is copied, so coordinates come later from geo.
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
        ((AddAddressContract.AAView) mView).showSites(sites);
    }

    @Override
    public void onDetailResult(GeoAddress result) {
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
    public void searchInCity(String cityname, String keyword) {
        // Removing the queued message restarts the 600 ms timer on every call, so typing "a",
        // "ab", "abc" within 600 ms triggers one search, for "abc".
        if (mHandler.hasMessages(SEARCH_SITE)) {
            mHandler.removeMessages(SEARCH_SITE);
        }
        if (TextUtils.isEmpty(keyword)) {
            LogUtil.e(TAG, "keyword is empty!");
            ((AddAddressContract.AAView) mView).showSites(null);
            return;
        }
        this.mCity = cityname;
        this.mKeyword = keyword;
        mHandler.sendEmptyMessageDelayed(SEARCH_SITE, 600);
    }

    /**
     * Returns "" for null, for empty input or when encoding throws; otherwise it returns the UTF-8
     * form-encoded text, e.g. "a b" becomes "a+b".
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

    public void geo(Site site){
        if (site == null || geoCoder == null){
            mView.showMsg(App.getMyString(R.string.data_error));
        }else {
            this.mSite = site;
            // The answer arrives asynchronously in onDetailResult, which writes into the mSite
            // stored just above.
            geoCoder.geoCode(site.name);
            // Used only for a debug log line; the geocode request itself uses the raw name.
            Log.d("site.name--------------", toURLEncoded(site.name).replaceAll("&",""));

        }
    }

    @Override
    public void addOneAddress(Site  site) {
        if (site == null)
            return;
        mView.showLoading();
        // onNext hides the loading state and reports success; onError hides it and shows the error
        // text from ExceptionUtil.
        mRxManager.add(mModel.addOneAddress(site).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object object) {
                mView.dismissLoading();
                mView.addSucceed();
            }
        }));
    }


    @Override
    public void onDestroy() {
        if (mPoiSearch != null) mPoiSearch.destroy();
        // Dropping a queued search keeps the handler from starting a search after mPoiSearch has
        // been destroyed.
        if (mHandler.hasMessages(SEARCH_SITE)){
            mHandler.removeMessages(SEARCH_SITE);
        }
        super.onDestroy();
    }
}
