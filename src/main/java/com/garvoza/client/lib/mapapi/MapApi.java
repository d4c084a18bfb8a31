/*
 * Lazily builds one shared MapService client through a holder class, which is initialized only on
 * the first getInstance call.
 */
package com.garvoza.client.lib.mapapi;

import com.garvoza.client.lib.http.HttpClient;

public class MapApi {
    public MapService mapService;

    /**
     * Set this before the first getInstance call, because the constructor reads it exactly once.
     */
    public static String mapHost;

    private MapApi() {
        mapService = HttpClient.getInstance().createApi(mapHost, MapService.class);
    }

    public static MapApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final MapApi INSTANCE = new MapApi();
    }

}
