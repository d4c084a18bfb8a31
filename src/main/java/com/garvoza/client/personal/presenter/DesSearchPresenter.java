/*
 * Searches points of interest in a city as the user types, then resolves a picked site into
 * coordinates and a formatted address. Keyword changes are debounced: each searchInCity call
 * cancels any pending search message and posts a new one 600 ms later, so only the last keyword
 * within that window reaches the POI search. Results arrive in onGetPoiResult as Site objects
 * holding only a name. geo stores the chosen site and geocodes its name, and onDetailResult fills
 * in that stored Site and hands it to the view. onStart creates both search objects and reads the
 * saved location; before it runs, searches are skipped and geo reports a data error.
 */
package com.garvoza.client.personal.presenter;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.core.GeoAddress;
import com.garvoza.client.lib.mapapi.search.geocode.EGeoCoder;
import com.garvoza.client.lib.mapapi.search.geocode.OnDetailResultListener;
import com.garvoza.client.lib.mapapi.search.poi.EPoiCitySearchOption;
import com.garvoza.client.lib.mapapi.search.poi.EPoiResult;
import com.garvoza.client.lib.mapapi.search.poi.EPoiSearch;
import com.garvoza.client.lib.mapapi.search.poi.OnGetEPoiSearchResultListener;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.DesSearchContract;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 目的地搜索Presenter
 */
public class DesSearchPresenter extends DesSearchContract.Presenter implements OnGetEPoiSearchResultListener, OnDetailResultListener {
    private static final String TAG = "DesSearchPresenter";
    private static final int SEARCH_SITE = 1;
    private EPoiSearch mPoiSearch;  // 地点搜索
    private String mCity;   // 搜索城市
    private String mKeyword;  // 搜索关键字
    private EGeoCoder geoCoder;
    private float lat;
    private float lng;
    private Site mSite;

    @Override
    public void onStart() {
        mPoiSearch = EPoiSearch.newInstance();  // 初始化POI搜索
        mPoiSearch.setOnGetPoiSearchResultListener(this);  // 设置监听回调

        SharedPreferences preferences = App.getMyPreferences();
        // The last saved location, 0 when none is stored, is passed to every POI search through
        // latlng.
        lat = preferences.getFloat("lat", 0);
        lng = preferences.getFloat("lng", 0);

        geoCoder = EGeoCoder.newInstance();
        geoCoder.setDetailResultListener(this);
    }

    @Override
    public void searchInCity(String city, String keyword) {
        //取消正在等待执行的任务
        if (mHandler.hasMessages(SEARCH_SITE)) {
            mHandler.removeMessages(SEARCH_SITE);
        }

        // An empty keyword clears the list at once instead of waiting; the pending message was
        // removed just above, so no delayed search for an older keyword starts afterwards.
        if (TextUtils.isEmpty(keyword)) {
            LogUtil.e(TAG, "keyword is empty!");
            ((DesSearchContract.DSView) mView).showSites(null);
            return;
        }

        // Only the latest city and keyword are kept, and the handler reads these fields when it
        // fires, not the values present at posting time.
        this.mCity = city;
        this.mKeyword = keyword;
        mHandler.sendEmptyMessageDelayed(SEARCH_SITE, 600);
    }

    @Override
    public void geo(Site site) {
        if (site == null || geoCoder == null) {
            mView.showMsg(App.getMyString(R.string.data_error));
            return;
        }
        this.mSite = site;
        // The site is geocoded by name alone. Because onDetailResult writes into mSite, a second
        // geo call before the first answers makes both results land on the newer site.
        geoCoder.geoCode(site.name);
        // The encoded name, with '&' removed, is only written to the debug log.
        String urlEncoded = toURLEncoded(site.name).replaceAll("&", "");
        Log.d("site.name--------------", urlEncoded);
    }

    /**
     * 使用UTF-8编码方式转码，不会抛出异常
     * 1、URLEncoder.encode()是java类库提供的一个限制最少的编码机制，它对于指定字符集中的所有字母、数字以及除"-", "_", ".", "*"之外的所有符号都转换成一个或多个十六进制的"%XX"字符组。
     * 2、所有空格字符被转换成加号。
     * 3、如果字符属于指定字符集，该方法不改变该字符。
     * 4、如果字符与指定字符集不对应，则某些实现可能抛出一个UnsupportedEncodingException异常，其它的实现则会以其它方式来处理这个字符。
     * @param strValue 需要编码的字符串
     * @return 编码后的字符串，出错或为空时返回""
     */
    public static String toURLEncoded(String strValue) {
        if (strValue == null || strValue.equals("")) {
            Log.d("toURLEncoded error:", String.valueOf(strValue));
            return "";
        }
        try {
            // The string's bytes are taken in the platform's default charset and then read back as
            // UTF-8 before encoding.
            String temp = new String(strValue.getBytes(), "UTF-8");
            temp = URLEncoder.encode(temp, "UTF-8");
            return temp;
        } catch (Exception e) {
            Log.e("toURLEncoded error:" + strValue, "" + e);
        }
        return "";
    }

    @Override
    public void onGetPoiResult(EPoiResult poiResult) {
        // A null or failed result still reaches the view as an empty list; null is sent only for
        // an empty keyword.
        List<Site> sites = new ArrayList<>();

        if (poiResult != null && poiResult.isSucceed()) {
            List<EPoiInfo> list = poiResult.getAllPoi();
            if (list != null) {
                // Only the POI name is copied here; coordinates and address come later through
                // geo.
                for (int i = 0; i < list.size(); i++) {
                    EPoiInfo poiInfo = list.get(i);
                    Site site = new Site();
                    site.name = poiInfo.name;
                    sites.add(site);
                }
            }
        }

        ((DesSearchContract.DSView) mView).showSites(sites);
    }

    @Override
    public void onDestroy() {
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        //取消正在等待执行的任务
        if (mHandler.hasMessages(SEARCH_SITE)) {
            mHandler.removeMessages(SEARCH_SITE);
        }
        super.onDestroy();
    }

    /**
     * 搜索处理Handler
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler is built with the presenter, on that thread's looper, so delayed
            // searches start on that thread.
            if(msg.what == SEARCH_SITE) {
                // The keyword is checked again because the fields may have changed since posting.
                // The search asks for page 0 with up to 20 results near the saved location.
                if (mPoiSearch != null && !TextUtils.isEmpty(mKeyword)) {
                    mView.showSearching();
                    EPoiCitySearchOption option = new EPoiCitySearchOption()
                            .city(mCity)
                            .keyword(mKeyword)
                            .pageNum(0)
                            .latlng(lat, lng)
                            .pageCapacity(20);
                    // An IllegalStateException from searchInCity is caught and printed so that it
                    // does not escape the handler.
                    try {
                        mPoiSearch.searchInCity(option);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    @Override
    public void onDetailResult(GeoAddress detailResult) {
        if (detailResult == null || detailResult.data == null) {
            mView.showMsg(App.getMyString(R.string.data_error));

        } else {
            // The stored site is updated in place, so the object the view passed to geo also
            // receives these coordinates and this address.
            mSite.latitude = detailResult.data.lat;
            mSite.longitude= detailResult.data.lng;
            mSite.address= detailResult.data.formatted_address;
            mView.geoSucceed(mSite);
        }
    }
}
