/*
 * Serves the rating screen: the order comes through the shared ComModel, and the review is posted
 * with the order id, score, text and app key, wrapped by RxSchedulers.io.
 */
package com.garvoza.client.zhuanxian.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.zhuanxian.api.Api;
import com.garvoza.client.zhuanxian.contract.OrderEstimateContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

public class OrderEstimateModel implements OrderEstimateContract.OEModel {

    @Override
    public Observable<ZXOrder> queryZXOrder(long orderId) {
        // A new ComModel on each call is enough, because it keeps no state.
        return new ComModel().queryZXOrder(orderId);
    }

    @Override
    public Observable<Object> uploadZXReview(long orderId, double score, String content) {
        return io(Api.getInstance().zxService.uploadZXReview(orderId, score, content, Config.APP_KEY));
    }
}
