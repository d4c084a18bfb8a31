/*
 * Sends the ecn and ecp values to the server's updateEcnEcp call with a token computed by
 * SecurityUtils.getToken from the stored phone, both values, the app key and a fresh millisecond
 * timestamp; it subscribes on the io scheduler and observes on the main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactModel {
    public Observable<Object> updateEcnEcp(String ecn, String ecp) {
        // The phone is null when none has been stored.
        String phone = App.getMyPreferences().getString("phone", null);
        //校验参数
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The timestamp string goes into both the token and the request.
        String token = SecurityUtils.getToken(phone, ecn, ecp, Config.APP_KEY, timestamp, "YOUR_SECURITY_KEY");
        return Api.getInstance().djService.updateEcnEcp(phone, ecn, ecp, Config.APP_KEY, timestamp, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
