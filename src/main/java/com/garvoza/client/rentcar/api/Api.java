/*
 * Lazily builds a single RentService client for Config.djHost and shares it. The holder class
 * defers creation until the first getInstance call, and class initialisation ensures it happens
 * once even across threads.
 */
package com.garvoza.client.rentcar.api;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.HttpClient;

/**
 * The zuche (car rental) calls of the passenger server at Config.djHost.
 */
public class Api {
    public static final String APP_ID = "YOUR_APP_ID";
    public RentService rentService;

    private Api() {
        rentService = HttpClient.getInstance().createApi(Config.djHost, RentService.class);
    }

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }
}
