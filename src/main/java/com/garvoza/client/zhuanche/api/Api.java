/*
 * Holds one pair of HTTP service proxies, both aimed at Config.djHost, which the zhuanche models
 * share through getInstance.
 */
package com.garvoza.client.zhuanche.api;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.HttpClient;

/**
 * Zhuanche services of the passenger server at Config.djHost.
 */
public class Api {
    public DjService djService;
    public ZcService zcService;

    private Api() {
        djService = HttpClient.getInstance().createApi(Config.djHost, DjService.class);
        zcService = HttpClient.getInstance().createApi(Config.djHost, ZcService.class);
    }

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class loads on the first getInstance call, so the Api and its two proxies are
     * built once, lazily, and the JVM makes class initialisation thread safe.
     */
    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }
}
