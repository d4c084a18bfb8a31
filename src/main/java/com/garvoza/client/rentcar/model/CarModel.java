/*
 * Fetches the cars a store offers for a rental period, optionally narrowed by filter options.
 */
package com.garvoza.client.rentcar.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.Api;
import com.garvoza.client.rentcar.entry.RentCar;

import java.util.List;

import rx.Observable;

/**
 * 门店车型
 */
public class CarModel {

    /**
     * @param screen the chosen filter options' ids, comma-separated, or null
     */
    public Observable<List<RentCar>> queryCars(long shopId, long bookTime, long backTime, String screen) {
        // The times arrive in milliseconds and are sent in seconds; for example, 1,500,000 ms
        // becomes 1500. The signature is built over shopId.
        return RxSchedulers.io(Api.getInstance().rentService.cars(shopId, bookTime / 1000, backTime / 1000, screen,
                Config.APP_KEY, Api.APP_ID, SecurityUtils.getSign("shopId", shopId)));
    }
}
