/*
 * A driver's latitude and longitude, as DJRunModel.queryPlace returns it.
 */
package com.garvoza.client.daijia.entry;

/**
 * 代驾司机位置.
 */
public class DJPlace {
    public double lat;
    public double lng;
}
