/*
 * Binds a push client id to a phone on the server through a signed request. The token is built
 * from phone, client id, app key and a millisecond timestamp with a fixed key. The same timestamp
 * goes in the request beside the token. The call runs on the io scheduler and delivers on the main
 * thread.
 */
package com.garvoza.client.base.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.RxSchedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapModel implements MapContract.MModel {

    @Override
    public Observable<Object> bindDevice(String phone, String clientId) {
        // The clock is read once so the token and the request carry the same value.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(phone, clientId, Config.APP_KEY, timeStamp, "YOUR_SECURITY_KEY");

        return Api.getInstance()
                .djService
                .bindDevice(phone, "android", clientId, Config.APP_KEY, timeStamp, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
