package com.garvoza.client.lib.mapapi.map;

/*
 * EMarkerOptions 等覆盖物选项的基类
 */
public class EOverlayOptions {

}
