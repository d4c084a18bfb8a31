package com.garvoza.client.rentcar.api;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.HttpClient;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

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

    /**
     * The sign of a call that sends one id and appKey.
     */
    public static String sign(String name, long id) {
        Map<String, String> params = new HashMap<>();
        params.put(name, String.valueOf(id));
        params.put("appKey", Config.APP_KEY);
        return SecurityUtils.getSign(params);
    }

    /**
     * Runs a call on io, unwraps its result and delivers on the main thread.
     */
    public static <T> Observable<T> io(Observable<EmResult<T>> call) {
        return call.subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<T>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
