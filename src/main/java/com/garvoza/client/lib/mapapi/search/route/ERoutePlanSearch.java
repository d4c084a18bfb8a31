/*
 * Requests the distance and travel time between two coordinates from MapApiModel and reports them
 * to a listener as a single-line EDrivingRouteResult. After newInstance, the caller registers a
 * listener and calls drivingSearch. That method checks its inputs, subscribes to the model's
 * observable and keeps the subscription in mRxManager. A reply goes to handleRes and an error to
 * onError, and each one builds a result for the listener. destroy clears the held subscriptions.
 */
package com.garvoza.client.lib.mapapi.search.route;

import android.util.Log;

import com.garvoza.client.lib.mapapi.core.DistanceRes;
import com.garvoza.client.lib.mapapi.model.MapApiModel;
import com.garvoza.client.lib.rxmvp.RxManager;

import java.util.ArrayList;

import rx.Observer;

/**
 * description: 驾车路线规划，结果通过setOnGetRoutePlanResultListener设置的监听器返回
 */

public class ERoutePlanSearch {

    private static final String TAG = "ERoutePlanSearch";

    private ERoutePlanSearch() {
        mModel = new MapApiModel();
    }

    public static ERoutePlanSearch newInstance() {
        return new ERoutePlanSearch();
    }

    private OnGetERoutePlanResultListener mListener;

    private RxManager mRxManager = new RxManager();
    private MapApiModel mModel;


    /**
     * 驾车路线规划接口
     *
     * @param option 请求过来的参数
     * @return 是否成功发起请求
     */
    public boolean drivingSearch(EDrivingRoutePlanOption option) {
        // Unlike EPoiSearch, none of these early rejections reaches the listener; only the false
        // return and the log tell the caller.
        if (mListener == null) {
            Log.e(TAG, "you invoking setOnGetRoutePlanResultListener method ?");
            return false;
        }

        if (option == null || option.toLL == null || option.fromLL == null) {
            Log.e(TAG, "option is null");
            return false;
        }


        if (mRxManager == null || mModel == null) {
            Log.e(TAG, "mRxManager is null");
            return false;
        }


        // Latitude is passed as X and longitude as Y, with the start point first and then the end
        // point.
        double fromCoordX = option.fromLL.latitude;
        double fromCoordY = option.fromLL.longitude;
        double toCoordX = option.toLL.latitude;
        double toCoordY = option.toLL.longitude;
        mRxManager.add(mModel.queyDistance(fromCoordX, fromCoordY, toCoordX, toCoordY).subscribe(new Observer<DistanceRes>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                EDrivingRouteResult result = new EDrivingRouteResult();
                result.setSucceed(false);
                result.setErrorStr("request fail");
                mListener.onGetDrivingRouteResult(result);
            }

            @Override
            public void onNext(DistanceRes distanceRes) {
                handleRes(distanceRes);
            }
        }));

        // True only means the request was started; the result comes later through the listener.
        return true;

    }


    private void handleRes(DistanceRes distanceRes) {

        if (mListener == null) {
            return;
        }
        EDrivingRouteResult result = new EDrivingRouteResult();
        // Success requires a non-null reply, code 0 and non-null data; the reply's distance and
        // time become the single route line.
        if (distanceRes != null && distanceRes.code == 0 && distanceRes.data != null) {
            result.setSucceed(true);
            EDrivingRouteLine line = new EDrivingRouteLine();
            line.mDistance = distanceRes.data.distance;
            line.mDuration = distanceRes.data.time;
            result.lines = new ArrayList<>();
            result.lines.add(line);
            mListener.onGetDrivingRouteResult(result);
        } else {
            // A null reply gets a fixed message; otherwise the server message is used as it is.
            String errorStr = distanceRes == null ? "distanceRes is null" : distanceRes.message;
            result.setSucceed(false);
            result.setErrorStr(errorStr);
            mListener.onGetDrivingRouteResult(result);
        }
    }

    /**
     * 设置路线规划监听器，传入null时保留原监听器
     */
    public void setOnGetRoutePlanResultListener(OnGetERoutePlanResultListener listener) {
        // Because null is ignored, a listener once set cannot be removed through this method.
        if (listener != null) {
            this.mListener = listener;
        }
    }

    /**
     * 释放对象资源
     */
    public void destroy() {
        if (mRxManager != null) {
            mRxManager.clear();
        }
    }
}
