/*
 * Supplies the map rental screen with the company's rental settings and with the store nearest a
 * point. Both requests are scoped and signed by the companyId held in preferences.
 */
package com.garvoza.client.rentcar.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.Api;
import com.garvoza.client.rentcar.contract.MapRentContract;
import com.garvoza.client.rentcar.entry.RentConfig;
import com.garvoza.client.rentcar.entry.RentStore;

import rx.Observable;

public class MRentModelImpl implements MapRentContract.Model {

    @Override
    public Observable<RentConfig> getRentSetting() {
        // A missing companyId preference reads as 0 and is sent as is. The same value is the one
        // signed.
        long companyId = App.getMyPreferences().getLong("companyId", 0);
        return RxSchedulers.io(Api.getInstance().rentService.setting(companyId, Config.APP_KEY, Api.APP_ID,
                SecurityUtils.getSign("companyId", companyId)));
    }

    @Override
    public Observable<RentStore> nearShop(double lat, double lng) {
        long companyId = App.getMyPreferences().getLong("companyId", 0);
        return RxSchedulers.io(Api.getInstance().rentService.nearShop(companyId, lat, lng, Config.APP_KEY, Api.APP_ID,
                SecurityUtils.getSign("companyId", companyId)));
    }
}
