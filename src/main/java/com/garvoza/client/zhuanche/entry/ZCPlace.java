/*
 * Latitude and longitude holder, filled by the driver position query of the running screen.
 */
package com.garvoza.client.zhuanche.entry;

/**
 * 司机位置
 */
public class ZCPlace {
    public double lat;
    public double lng;
}
