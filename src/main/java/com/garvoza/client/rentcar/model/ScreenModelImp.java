/*
 * Loads the car-filter groups for the stored company, and the options of a single group.
 */
package com.garvoza.client.rentcar.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.Api;
import com.garvoza.client.rentcar.contract.ScreenContract;
import com.garvoza.client.rentcar.entry.RentProperty;
import com.garvoza.client.rentcar.entry.RentScreen;

import java.util.List;

import rx.Observable;

public class ScreenModelImp implements ScreenContract.Model {

    @Override
    public Observable<List<RentProperty>> queryScreenGroup() {
        // A missing companyId preference reads as 0 and is both sent and signed.
        long companyId = App.getMyPreferences().getLong("companyId", 0);
        return RxSchedulers.io(Api.getInstance().rentService.properties(companyId, Config.APP_KEY, Api.APP_ID,
                SecurityUtils.getSign("companyId", companyId)));
    }

    @Override
    public Observable<List<RentScreen>> queryRentScreen(long propertyId) {
        // Options are requested by group rather than by company, so this signature is built over
        // propertyId instead of companyId.
        return RxSchedulers.io(Api.getInstance().rentService.screens(propertyId, Config.APP_KEY, Api.APP_ID,
                SecurityUtils.getSign("propertyId", propertyId)));
    }
}
