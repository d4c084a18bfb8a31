/*
 * Single-method callback that delivers the driving-route result of a route-planning request.
 */
package com.garvoza.client.lib.mapapi.search.route;

/**
 * 路线规划结果监听，失败时也会回调，先检查 isSucceed()
 */
public interface OnGetERoutePlanResultListener {
    void onGetDrivingRouteResult(EDrivingRouteResult result);
}
