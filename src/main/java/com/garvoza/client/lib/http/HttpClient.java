/*
 * Holds one OkHttpClient for the whole app, created on first getInstance(). It builds Retrofit
 * services on top of that client that parse bodies with Gson and return rx Observables. Services
 * made for different base urls share this client's connection pool and dispatcher.
 */
package com.garvoza.client.lib.http;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求客户端：所有接口共用一个 OkHttpClient
 */
public class HttpClient {

    private final OkHttpClient okHttpClient;

    private HttpClient() {
        okHttpClient = new OkHttpClient();
    }

    public static HttpClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HttpClient INSTANCE = new HttpClient();
    }

    /**
     * Builds a Retrofit service whose calls return rx Observables of Gson-parsed bodies. The
     * baseUrl must end with "/".
     */
    public <T> T createApi(String baseUrl, Class<T> service) {
        // A new Retrofit is built on each call; Retrofit rejects a baseUrl without a trailing "/"
        // with an IllegalArgumentException.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * Returns the same instance that every service created here uses.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
