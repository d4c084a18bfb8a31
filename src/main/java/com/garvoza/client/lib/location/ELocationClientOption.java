package com.garvoza.client.lib.location;

/**
 * 定位参数
 */
public class ELocationClientOption {

    /**
     * Shortest time between two fixes, in ms.
     */
    int scanSpan;

    /**
     * 设置定位间隔，单位毫秒
     */
    public ELocationClientOption setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
        return this;
    }
}
