/*
 * Submits a filled RentParameter to the server to create a rental order.
 */
package com.garvoza.client.rentcar.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.Api;
import com.garvoza.client.rentcar.entry.RentParameter;

import rx.Observable;

/**
 * 租车下单
 */
public class FeeDetailModel {

    public Observable<Object> createRentOrder(RentParameter parameter) {
        // The request signature is built from the parameter's passengerId.
        return RxSchedulers.io(Api.getInstance().rentService.createOrder(parameter, Config.APP_KEY, Api.APP_ID,
                SecurityUtils.getSign("passengerId", parameter.passengerId)));
    }
}
