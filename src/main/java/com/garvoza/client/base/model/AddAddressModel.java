package com.garvoza.client.base.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.contract.AddAddressContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Saves a site as one of the member's addresses: its name as address, its address as the detail
 * line (UsualSiteActivity reads them back the same way).
 */
public class AddAddressModel implements AddAddressContract.AAModel {

    @Override
    public Observable<Object> addOneAddress(Site site) {
        return Api.getInstance().addressService
                .addMySite(App.getMyPreferences().getLong("memberID", 0), site.name, site.address,
                        Config.APP_KEY, site.latitude, site.longitude)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
