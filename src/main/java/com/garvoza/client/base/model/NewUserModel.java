/*
 * Checks an introducer with the server through a signed request. The token covers the introducer,
 * app key and a millisecond timestamp, and that timestamp is sent with it. The request runs on the
 * io scheduler, and the String result arrives on the main thread.
 */
package com.garvoza.client.base.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.contract.NewUserContract;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.RxSchedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewUserModel implements NewUserContract.NUModel {

    @Override
    public Observable<String> checkIntroducer(String introducer) {
        // One timestamp feeds both token and request; reading the clock twice could make them
        // differ.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(introducer, Config.APP_KEY, timeStamp, "YOUR_ENCRYPT_KEY");

        return Api.getInstance()
                .djService
                .checkIntroducer(introducer, Config.APP_KEY, timeStamp, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
