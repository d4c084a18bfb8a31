/*
 * Reports a successful share to the server, sending the stored phone, the share id, a fixed
 * platform name, the app key, a millisecond timestamp and a token computed from them; it
 * subscribes on the io scheduler and observes on the main thread.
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

public class InviteFriendModel {

    public Observable<Object> shareSucceed(String shareId) {
        String phone = App.getMyPreferences().getString("phone", null);
        //校验参数
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The fixed platform name is part of both the token and the request.
        String shareSystem = "android";
        String token = SecurityUtils.getToken(phone, shareId, shareSystem, Config.APP_KEY, timestamp, "YOUR_SECURITY_KEY");
        return Api.getInstance().djService.shareSuccess(phone, shareId, shareSystem, Config.APP_KEY, timestamp, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
