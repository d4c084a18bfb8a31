/*
 * Sends the user's suggestion text to the server with the stored phone, a millisecond timestamp,
 * the app key and a token computed from them; it subscribes on the io scheduler and observes on
 * the main thread.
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

public class SuggestionModel {
    public Observable<Object> commitSuggestion(String suggestion) {
        String phone = App.getMyPreferences().getString("phone", null);
        //校验参数
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Here the timestamp comes before the app key in both the token and the request, the
        // reverse of the other phone-based models.
        String token = SecurityUtils.getToken(phone, suggestion, timestamp, Config.APP_KEY, "YOUR_SECURITY_KEY");
        return Api.getInstance().djService.commitSuggestion(phone, suggestion, timestamp, Config.APP_KEY, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
