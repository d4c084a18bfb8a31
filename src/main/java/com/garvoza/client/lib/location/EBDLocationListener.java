package com.garvoza.client.lib.location;

/**
 * 定位结果监听，在主线程回调；定位失败时 isSucceed() 为 false
 */
public interface EBDLocationListener {
    void onReceiveLocation(EBDLocation location);
}
