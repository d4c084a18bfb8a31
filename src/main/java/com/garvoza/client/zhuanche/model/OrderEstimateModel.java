/*
 * Loads one zhuanche order and posts its review through zcService, both wrapped by io. The order
 * lookup also sends the server address, without its trailing slash, from
 * ZhuanCheModelImpl.serverUrl.
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.OrderEstimateContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

public class OrderEstimateModel implements OrderEstimateContract.OEModel {

    @Override
    public Observable<ZCOrder> queryOrder(long orderId) {
        return io(Api.getInstance().zcService.findZCOne(orderId, Config.APP_KEY, ZhuanCheModelImpl.serverUrl()));
    }

    @Override
    public Observable<Object> uploadReview(long orderId, double score, String content) {
        // score is a double, so a fractional star value is sent without rounding.
        return io(Api.getInstance().zcService.review(orderId, score, content, Config.APP_KEY));
    }
}
