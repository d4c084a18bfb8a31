/*
 * Model for a running daijia order: each method wraps one wxService call of the shared Api in
 * RxSchedulers.io. Every request carries Config.APP_KEY, and queryPlace, findOne and reminderOrder
 * also send a signature and DJUtil.APP_ID.
 */
package com.garvoza.client.daijia.model;

import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.base.Config;
import com.garvoza.client.daijia.api.Api;
import com.garvoza.client.daijia.contract.DJRunningContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.entry.DJPlace;

import rx.Observable;

import static com.garvoza.client.daijia.util.DJUtil.APP_ID;
import static com.garvoza.client.lib.http.RxSchedulers.io;
import static com.garvoza.client.daijia.util.DJUtil.sign;

public class DJRunModel implements DJRunningContract.RModel {

    @Override
    public Observable<DJPlace> queryPlace(long driverId) {
        // The driver lookup signs the pair employId and driverId through SecurityUtils, while the
        // order calls sign only the order id through DJUtil.sign.
        return io(Api.getInstance().wxService.queryDriverPlace(driverId, Config.APP_KEY, SecurityUtils.getSign("employId", driverId), APP_ID));
    }

    @Override
    public Observable<DJOrder> findOne(long orderId) {
        return io(Api.getInstance().wxService.findDJOne(orderId, Config.APP_KEY, sign(orderId), APP_ID));
    }

    @Override
    public Observable<Object> reminderOrder(long orderId) {
        return io(Api.getInstance().wxService.reminderOrder(orderId, Config.APP_KEY, sign(orderId), APP_ID));
    }

    @Override
    public Observable<Object> addTips(double cash, long orderId) {
        // Only this call sends no signature and no app id, and its arguments come in a different
        // order, with the amount before the order id.
        return io(Api.getInstance().wxService.setPaymentMoney(Config.APP_KEY, 1, cash, orderId));
    }
}
