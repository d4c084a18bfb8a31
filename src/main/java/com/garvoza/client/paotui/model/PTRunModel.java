/*
 * Loads one order and sends a reminder for it. Both are signed over the order id alone and sent
 * with the app key and APP_ID, like OrderEstimateModel.
 */
package com.garvoza.client.paotui.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.paotui.api.Api;
import com.garvoza.client.paotui.contract.PTRunningContract;
import com.garvoza.client.paotui.entry.PTOrder;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;
import static com.garvoza.client.paotui.api.Api.APP_ID;
import static com.garvoza.client.paotui.model.PTVModelImp.sign;

public class PTRunModel implements PTRunningContract.RModel {

    @Override
    public Observable<PTOrder> findOne(long orderId) {
        return io(Api.getInstance().ptService.findOne(orderId, Config.APP_KEY, sign(orderId), APP_ID));
    }

    @Override
    public Observable<Object> reminderOrder(long orderId) {
        // The reply carries no payload the model needs, so it is typed as Object.
        return io(Api.getInstance().ptService.reminder(orderId, Config.APP_KEY, sign(orderId), APP_ID));
    }
}
