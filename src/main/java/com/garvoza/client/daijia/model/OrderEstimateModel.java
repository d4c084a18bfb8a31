/*
 * Reads one daijia order and uploads its rating through the daijia wxService, wrapping both calls
 * with RxSchedulers.io. Both requests carry the app key, APP_ID and a sign built from orderId
 * alone.
 */
package com.garvoza.client.daijia.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.daijia.api.Api;
import com.garvoza.client.daijia.contract.OrderEstimateContract;
import com.garvoza.client.daijia.entry.DJOrder;

import rx.Observable;

import static com.garvoza.client.daijia.util.DJUtil.APP_ID;
import static com.garvoza.client.lib.http.RxSchedulers.io;
import static com.garvoza.client.daijia.util.DJUtil.sign;

public class OrderEstimateModel implements OrderEstimateContract.OEModel {

    @Override
    public Observable<DJOrder> queryDJOrder(long orderId) {
        return io(Api.getInstance().wxService.findDJOne(orderId, Config.APP_KEY, sign(orderId), APP_ID));
    }

    @Override
    public Observable<Object> uploadDJReview(long orderId, double score, String content, long employId, String phone) {
        // Only orderId goes into the sign, even though score, content, employId and phone are sent
        // with it.
        return io(Api.getInstance().wxService.uploadDJReview(orderId, score, content, Config.APP_KEY, employId, phone,
                sign(orderId), APP_ID));
    }
}
