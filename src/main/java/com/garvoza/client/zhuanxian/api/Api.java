/*
 * Holds one lazily built pair of service clients, zhuanxian and passenger, both aimed at
 * Config.djHost.
 */
package com.garvoza.client.zhuanxian.api;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.HttpClient;

/**
 * Zhuanxian services of the passenger server at Config.djHost.
 */
public class Api {
    public ZxService zxService;
    public DjService djService;

    private Api() {
        zxService = HttpClient.getInstance().createApi(Config.djHost, ZxService.class);
        djService = HttpClient.getInstance().createApi(Config.djHost, DjService.class);
    }

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This holder class loads on the first getInstance call, so both services are built once at
     * that point, and the JVM's class initialization covers concurrent first calls.
     */
    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }
}
