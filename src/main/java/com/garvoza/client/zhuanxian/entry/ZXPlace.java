/*
 * Holds a driver's position as a latitude and longitude pair, the answer to the driver-place
 * query.
 */
package com.garvoza.client.zhuanxian.entry;

/**
 * 专线司机位置.
 */
public class ZXPlace {
    public double lat;
    public double lng;
}
