/*
 * Updates the user's name and sex on the server, sending the stored phone, both values, the app
 * key, a millisecond timestamp and a token computed from them; it subscribes on the io scheduler
 * and observes on the main thread.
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

public class NameModel {
    public Observable<Object> updateNameGender(String newName, String sex) {
        String phone = App.getMyPreferences().getString("phone", null);
        //校验参数
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The token covers phone, name, sex, app key and timestamp, in the same order as the
        // request arguments.
        String token = SecurityUtils.getToken(phone, newName, sex, Config.APP_KEY, timestamp, "YOUR_SECURITY_KEY");
        return Api.getInstance().djService.updateNameGender(phone, newName, sex, Config.APP_KEY, timestamp, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
