package com.garvoza.client.rentcar.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.rentcar.api.Api;
import com.garvoza.client.rentcar.contract.OrderManageContract;
import com.garvoza.client.rentcar.entry.RentOrder;

import rx.Observable;

public class OrderMangeModel implements OrderManageContract.Model {

    @Override
    public Observable<Page<RentOrder>> queryOrders(long memberId, String phone, int page, int rows) {
        return Api.io(Api.getInstance().rentService.findOrders(memberId, phone, page, rows, Config.APP_KEY,
                Api.APP_ID, Api.sign("passengerId", memberId)));
    }
}
