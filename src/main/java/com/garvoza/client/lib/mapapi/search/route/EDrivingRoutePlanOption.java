/*
 * Carries the start and end coordinates for a driving route request through chained setters that
 * return the same instance; drivingSearch returns false if either coordinate is missing.
 */
package com.garvoza.client.lib.mapapi.search.route;

import com.garvoza.client.lib.mapapi.model.ELatLng;

import java.util.List;

/**
 * description: 驾车路线规划参数
 */


public class EDrivingRoutePlanOption {

    /**
     * Read directly by ERoutePlanSearch, which sends latitude as the first and longitude as the
     * second value of each point.
     */
    ELatLng fromLL;
    ELatLng toLL;


    /**
     * 设置起点坐标（必须）
     *
     * @param fromLL 起点坐标
     */
    public EDrivingRoutePlanOption from(ELatLng fromLL) {
        this.fromLL = fromLL;
        return this;

    }


    /**
     * 设置终点坐标（必须）
     *
     * @param toLL 终点坐标
     */
    public EDrivingRoutePlanOption to(ELatLng toLL) {
        this.toLL = toLL;
        return this;
    }

    /**
     * @param currentCity 未使用
     */
    public EDrivingRoutePlanOption currentCity(String currentCity) {
        return this;
    }

    /**
     * @param passByList 未使用
     */
    public EDrivingRoutePlanOption passBy(List<ELatLng> passByList) {
        return this;
    }
}
