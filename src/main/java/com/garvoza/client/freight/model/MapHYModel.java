/*
 * Adds the nearby-van query to what HYWithoutModel already supplies, signing the start point and
 * truck type together with the app key.
 */
package com.garvoza.client.freight.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.freight.api.Api;
import com.garvoza.client.freight.contract.MapHYContract;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import static com.garvoza.client.freight.utils.HYUtil.APP_ID;

/**
 * The types and events as the no-map tab reads them, and the vans near the start.
 */
public class MapHYModel extends HYWithoutModel implements MapHYContract.MHYModel {

    @Override
    public Observable<List<Driver>> queryNearDrivers(double lat, double lng, long truckTypeId) {
        // All four request values are signed as strings, for example a latitude of 30.5 as 30.5
        // and truck type 2 as 2.
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        params.put("truckTypeId", String.valueOf(truckTypeId));
        params.put("appKey", Config.APP_KEY);
        // The argument order follows the service method, with the app key before truckTypeId.
        return RxSchedulers.io2(Api.getInstance().wxService
                .queryFreightDriver(lat, lng, Config.APP_KEY, truckTypeId, SecurityUtils.getSign(params), APP_ID));
    }
}
