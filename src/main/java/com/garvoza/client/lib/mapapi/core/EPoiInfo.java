/*
 * Mutable holder for one place; location may stay null when only a name is known.
 */
package com.garvoza.client.lib.mapapi.core;

import com.garvoza.client.lib.mapapi.model.ELatLng;

/**
 * 一个地点：名称、地址和坐标。关键字搜索的结果只有名称。
 */
public class EPoiInfo {

    public String name;
    public String address;
    public ELatLng location;
}
