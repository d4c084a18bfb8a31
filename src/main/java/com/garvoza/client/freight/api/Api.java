/*
 * Gives the freight screens one shared Api holding the WxService.
 */
package com.garvoza.client.freight.api;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.HttpClient;

/**
 * The freight calls of the passenger server at Config.djHost.
 */
public class Api {
    public WxService wxService;

    private Api() {
        // HttpClient builds the service once, in the constructor.
        wxService = HttpClient.getInstance().createApi(Config.djHost, WxService.class);
    }

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, so exactly one Api is built,
     * lazily.
     */
    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }
}
