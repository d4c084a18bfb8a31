/*
 * Reads one order and posts its rating. Both calls sign with PTVModelImp.sign over the order id
 * and send the app key and APP_ID.
 */
package com.garvoza.client.paotui.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.paotui.api.Api;
import com.garvoza.client.paotui.contract.OrderEstimateContract;
import com.garvoza.client.paotui.entry.PTOrder;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;
import static com.garvoza.client.paotui.api.Api.APP_ID;
import static com.garvoza.client.paotui.model.PTVModelImp.sign;

public class OrderEstimateModel implements OrderEstimateContract.OEModel {

    @Override
    public Observable<PTOrder> queryOrder(long orderId) {
        return io(Api.getInstance().ptService.findOne(orderId, Config.APP_KEY, sign(orderId), APP_ID));
    }

    @Override
    public Observable<Object> uploadReview(long orderId, double score, String content, long employId, String phone) {
        // The signature is built from orderId alone, so score, content, runner id and phone change
        // nothing in it.
        return io(Api.getInstance().ptService.review(orderId, score, content, Config.APP_KEY, employId, phone,
                sign(orderId), APP_ID));
    }
}
