package com.garvoza.client.rentcar.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.rentcar.api.Api;
import com.garvoza.client.rentcar.contract.RentOrderDetailsContract;

import rx.Observable;

public class RentOrderDetailsModel implements RentOrderDetailsContract.Model {

    @Override
    public Observable<String> queryPhone(long shopId) {
        return Api.io(Api.getInstance().rentService.shopPhone(shopId, Config.APP_KEY, Api.APP_ID, Api.sign("shopId", shopId)));
    }

    @Override
    public Observable<Object> cancel(long orderId) {
        return Api.io(Api.getInstance().rentService.cancel(orderId, Config.APP_KEY, Api.APP_ID, Api.sign("orderId", orderId)));
    }
}
