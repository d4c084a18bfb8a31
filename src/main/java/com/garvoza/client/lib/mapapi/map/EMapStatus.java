/*
 * Mutable holder; target stays null until a caller sets it.
 */
package com.garvoza.client.lib.mapapi.map;

import com.garvoza.client.lib.mapapi.model.ELatLng;

/**
 * 地图状态，只含地图中心点
 */
public class EMapStatus {

    public ELatLng target;
}
