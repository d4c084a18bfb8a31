/*
 * Loads one page of a passenger's rental orders.
 */
package com.garvoza.client.rentcar.model;

import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.rentcar.api.Api;
import com.garvoza.client.rentcar.contract.OrderManageContract;
import com.garvoza.client.rentcar.entry.RentOrder;

import rx.Observable;

public class OrderMangeModel implements OrderManageContract.Model {

    @Override
    public Observable<Page<RentOrder>> queryOrders(long memberId, String phone, int page, int rows) {
        // memberId is sent as the owner of the orders and signed under the key passengerId. page
        // and rows pass through unchanged to the server's paging.
        return RxSchedulers.io(Api.getInstance().rentService.findOrders(memberId, phone, page, rows, Config.APP_KEY,
                Api.APP_ID, SecurityUtils.getSign("passengerId", memberId)));
    }
}
