/*
 * Lazily built holder of Retrofit services for the passenger server; all four services share the
 * Config.djHost base read when the instance is first created.
 */
package com.garvoza.client.base.api;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.HttpClient;
import com.garvoza.client.zhuanxian.api.ZxService;

/**
 * Services of the passenger server at Config.djHost.
 */
public class Api {
    public DjService djService;
    public AddressService addressService;
    public WxService wxService;
    public ZxService zxService;

    private Api() {
        djService = HttpClient.getInstance().createApi(Config.djHost, DjService.class);
        addressService = HttpClient.getInstance().createApi(Config.djHost, AddressService.class);
        wxService = HttpClient.getInstance().createApi(Config.djHost, WxService.class);
        zxService = HttpClient.getInstance().createApi(Config.djHost, ZxService.class);
    }

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class loads only on the first getInstance call, which gives thread-safe lazy
     * creation without locks; a later change to Config.djHost does not reach services already
     * built.
     */
    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }
}
