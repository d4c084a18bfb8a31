/*
 * Order-detail actions: fetch a store's phone number, and cancel an order.
 */
package com.garvoza.client.rentcar.model;

import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.base.Config;
import com.garvoza.client.rentcar.api.Api;
import com.garvoza.client.rentcar.contract.RentOrderDetailsContract;

import rx.Observable;

public class RentOrderDetailsModel implements RentOrderDetailsContract.Model {

    @Override
    public Observable<String> queryPhone(long shopId) {
        // The phone number comes back as a plain String; the request is signed over shopId.
        return RxSchedulers.io(Api.getInstance().rentService.shopPhone(shopId, Config.APP_KEY, Api.APP_ID, SecurityUtils.getSign("shopId", shopId)));
    }

    @Override
    public Observable<Object> cancel(long orderId) {
        // The response is typed only as Object, and the request is signed over orderId.
        return RxSchedulers.io(Api.getInstance().rentService.cancel(orderId, Config.APP_KEY, Api.APP_ID, SecurityUtils.getSign("orderId", orderId)));
    }
}
