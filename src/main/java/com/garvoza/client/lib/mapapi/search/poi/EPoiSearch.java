/*
 * Runs a keyword search around a coordinate through MapApiModel and turns the reply into an
 * EPoiResult delivered to a registered listener. A caller creates an instance with newInstance,
 * registers the listener, then calls searchInCity. That method checks its input, subscribes to the
 * model's observable and keeps the subscription in mRxManager. A reply goes to handleRequest and
 * an error to onError, and each one builds a result. Only mKeyword, lat and lng are read from the
 * option, and destroy clears the subscriptions held in mRxManager.
 */
package com.garvoza.client.lib.mapapi.search.poi;

import android.text.TextUtils;
import android.util.Log;

import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.core.SearchRes;
import com.garvoza.client.lib.mapapi.model.MapApiModel;
import com.garvoza.client.lib.rxmvp.RxManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * description: 关键字搜索，结果通过setOnGetPoiSearchResultListener设置的监听器返回
 */

public class EPoiSearch {

    private static final String TAG = "EPoiSearch";

    private RxManager mRxManager = new RxManager();

    private MapApiModel mModel;

    private EPoiSearch() {
        mModel = new MapApiModel();
    }

    public static EPoiSearch newInstance() {
        return new EPoiSearch();
    }

    private OnGetEPoiSearchResultListener mListener;

    /**
     * Must be called before searchInCity, which logs and returns false without any callback while
     * no listener is set; a later call replaces the listener.
     */
    public void setOnGetPoiSearchResultListener(OnGetEPoiSearchResultListener listener) {
        this.mListener = listener;
    }

    /**
     * 搜索接口
     *
     * @param option 请求过来的参数,用到了keyword、lat、lng字段
     * @return 是否成功发起请求
     */
    public boolean searchInCity(EPoiCitySearchOption option) {
        if (mListener == null) {
            Log.e(TAG, "you invoking setOnGetPoiSearchResultListener method ?");
            return false;
        }

        // From here on, every rejection is also reported through the listener as a failed result,
        // so a caller waiting only on the callback still hears back.
        if (option == null || TextUtils.isEmpty(option.mKeyword)) {
            Log.e(TAG, "option is null, or Keyword is empty\nyou should avoid keyword is empty");
            EPoiResult result = new EPoiResult();
            result.setSucceed(false);
            result.setErrorStr("EPoiCitySearchOption is null or keyword is empty");
            mListener.onGetPoiResult(result);
            return false;
        }

        if (mRxManager == null || mModel == null) {
            Log.e(TAG, "mRxManager or mModel is null");
            EPoiResult result = new EPoiResult();
            result.setSucceed(false);
            result.setErrorStr("mRxManager is null or mModel is null");
            mListener.onGetPoiResult(result);
            return false;
        }

        // Fixed distance argument passed to searchKeyword along with the keyword and coordinates.
        int distance = 50000;
        mRxManager.add(mModel.searchKeyword(option.mKeyword, option.lat, option.lng, distance)
                .subscribe(new Observer<SearchRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        EPoiResult result = new EPoiResult();
                        result.setSucceed(false);
                        result.setErrorStr("request is fail,you can see  log");
                        mListener.onGetPoiResult(result);
                    }

                    @Override
                    public void onNext(SearchRes response) {
                        handleRequest(response);
                    }
                }));

        // True only means the request was started; success or failure arrives later through the
        // listener.
        return true;
    }

    private void handleRequest(SearchRes response) {
        if (mListener == null) {
            Log.e(TAG, "why mListener is null?");
            return;
        }

        EPoiResult result = new EPoiResult();
        if (response == null) {
            result.setSucceed(false);
            result.setErrorStr("SearchRes is null");
        } else if (response.code == 0 && response.data != null) {
            List<EPoiInfo> list = new ArrayList<>();
            for (SearchRes.SearchResult searchResult : response.data) {
                // Entries with an empty description are dropped, so three results with one blank
                // description give a list of two, and a success may carry an empty list.
                if (!TextUtils.isEmpty(searchResult.description)) {
                    EPoiInfo info = new EPoiInfo();
                    info.name = searchResult.description;
                    list.add(info);
                }
            }

            result.setSucceed(true);
            result.setPoiInfo(list);
        } else {
            result.setSucceed(false);
            result.setErrorStr("search is fail or data is null ,error str --> " + response.message);
        }
        mListener.onGetPoiResult(result);
    }

    public void destroy() {
        if (mRxManager != null) {
            mRxManager.clear();
        }
    }
}
