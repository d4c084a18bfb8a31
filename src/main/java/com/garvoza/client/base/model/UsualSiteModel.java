/*
 * Reads and deletes the member's saved addresses on the server. Both calls read the member id from
 * the stored preferences at call time, using 0 when none is stored, and send it with the app key.
 * They run on the io scheduler and deliver on the main thread.
 */
package com.garvoza.client.base.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.contract.UsualSiteContract;
import com.garvoza.client.base.entry.AddressInfo;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The logged-in member's saved addresses (pref memberID).
 */
public class UsualSiteModel implements UsualSiteContract.USModel {

    @Override
    public Observable<List<AddressInfo>> queryAddress() {
        // Each AddressInfo holds the site's name in address and its detail line in addressDetail,
        // as AddAddressModel saved them.
        return Api.getInstance().addressService
                .findAllSite(App.getMyPreferences().getLong("memberID", 0), Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<AddressInfo>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> removeAddress(long id) {
        // Sends both the member id and the address id, so the server can match the address to its
        // owner.
        return Api.getInstance().addressService
                .deleteMySite(App.getMyPreferences().getLong("memberID", 0), id, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
