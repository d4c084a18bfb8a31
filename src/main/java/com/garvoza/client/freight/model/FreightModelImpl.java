/*
 * Fetches the member's usable coupons and a price quote for a freight trip, both through the
 * shared service.
 */
package com.garvoza.client.freight.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.freight.api.Api;
import com.garvoza.client.freight.contract.FreightContract;
import com.garvoza.client.lib.app.App;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import static com.garvoza.client.freight.utils.HYUtil.APP_ID;
import static com.garvoza.client.lib.http.RxSchedulers.io;

public class FreightModelImpl implements FreightContract.FreightModel {

    @Override
    public Observable<List<Coupon2>> getValidCoupons(long memberId) {
        // Sends the phone saved in preferences, or null if none is stored; unlike the price call,
        // this one carries no sign or app id.
        return io(Api.getInstance().wxService.queryValidCoupons(memberId,
                App.getMyPreferences().getString("phone", null), Config.APP_KEY));
    }

    /**
     * The service takes the time before the mileage.
     */
    @Override
    public Observable<Budget> getFreightPrice(long areaId, double distance, int time) {
        // The sign covers the text forms of these values, so a distance of 12 is signed as 12.0
        // and an area id of 7 as 7.
        Map<String, String> params = new HashMap<>();
        params.put("areaId", String.valueOf(areaId));
        params.put("time", String.valueOf(time));
        params.put("mileage", String.valueOf(distance));
        params.put("appKey", Config.APP_KEY);
        return io(Api.getInstance().wxService.getFreightPrice(areaId, time, distance, Config.APP_KEY,
                SecurityUtils.getSign(params), APP_ID));
    }
}
