/*
 * Looks up rental stores for the stored company around a point in a city. The server does the
 * ordering and decides the no-city case; this model does no sorting of its own.
 */
package com.garvoza.client.rentcar.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.Api;
import com.garvoza.client.rentcar.contract.StoreContract;
import com.garvoza.client.rentcar.entry.RentStore;

import java.util.List;

import rx.Observable;

public class StoreModel implements StoreContract.Model {

    @Override
    public Observable<List<RentStore>> queryStore(String city, double lat, double lng) {
        // companyId defaults to 0. A null city is passed to the request as is.
        long companyId = App.getMyPreferences().getLong("companyId", 0);
        return RxSchedulers.io(Api.getInstance().rentService.stores(companyId, city, lat, lng, Config.APP_KEY, Api.APP_ID,
                SecurityUtils.getSign("companyId", companyId)));
    }
}
