/*
 * Saves a site as the user's usual address: the site's address, latitude and longitude go to the
 * server with the stored phone, the app key, a millisecond timestamp and a token computed from all
 * of them, subscribing on the io scheduler and observing on the main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.DestinationContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DestinationModel implements DestinationContract.DCModel {
    @Override
    public Observable<Object> updateUsuallyAddress(Site site) {
        String phone = App.getMyPreferences().getString("phone", null);
        //校验参数
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The site must not be null, since its fields are read directly.
        String address = site.address;
        double latitude = site.latitude;
        double longitude = site.longitude;
        // Coordinates enter the token as String.valueOf text, e.g. 31.5 becomes "31.5", but the
        // request sends them as doubles.
        String token = SecurityUtils.getToken(phone, address, String.valueOf(latitude), String.valueOf(longitude), Config.APP_KEY, timestamp, "YOUR_SECURITY_KEY");
        return Api.getInstance().djService.updateUsuallyAddress(phone, address, latitude, longitude, Config.APP_KEY, timestamp, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
