/*
 * Immutable coordinate pair; the constructor takes latitude first, then longitude.
 */
package com.garvoza.client.lib.mapapi.model;

/**
 * 经纬度坐标
 */
public class ELatLng {

    public final double latitude;
    public final double longitude;

    public ELatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
