/*
 * Holds the distance and duration of one driving route, filled in by ERoutePlanSearch through
 * package-private fields; getDistance widens the int distance to double.
 */
package com.garvoza.client.lib.mapapi.search.route;

/**
 * description: 驾车路线规划信息
 */

public class EDrivingRouteLine {
    //别直接构建，在ERoutePlanSearch里面使用
    EDrivingRouteLine() {
    }

    /**
     * 距离
     */
    public double getDistance() {
        return mDistance;
    }

    int mDistance;

    /**
     * 耗时
     */
    public int getDuration() {
        return mDuration;
    }

    int mDuration;
}
