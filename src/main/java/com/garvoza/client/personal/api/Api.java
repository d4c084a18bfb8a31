/*
 * One shared Api holds a DjService client made for Config.djHost. The holder class defers creating
 * it until the first getInstance call, and class loading runs that creation only once.
 */
package com.garvoza.client.personal.api;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.HttpClient;

/**
 * Personal services of the passenger server at Config.djHost.
 */
public class Api {
    public DjService djService;

    private Api() {
        djService = HttpClient.getInstance().createApi(Config.djHost, DjService.class);
    }

    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }
}
