/*
 * Holds one Api whose ptService is the PtService client that the shared HttpClient builds for
 * Config.djHost. The nested holder class creates it on the first getInstance call, and every
 * caller then shares the same ptService.
 */
package com.garvoza.client.paotui.api;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.HttpClient;

/**
 * The paotui calls of the passenger server at Config.djHost.
 */
public class Api {
    public static final String APP_ID = "YOUR_APP_ID";

    public PtService ptService;

    private Api() {
        ptService = HttpClient.getInstance().createApi(Config.djHost, PtService.class);
    }

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }
}
