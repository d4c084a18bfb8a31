/*
 * Reads one freight order through ComModel and posts the member's rating and text for it with a
 * signed request.
 */
package com.garvoza.client.freight.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.freight.api.Api;
import com.garvoza.client.freight.contract.OrderEstimateContract;
import com.garvoza.client.freight.entry.HYOrder;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

import static com.garvoza.client.freight.utils.HYUtil.APP_ID;
import static com.garvoza.client.lib.http.RxSchedulers.io;

public class OrderEstimateModel implements OrderEstimateContract.OEModel {

    @Override
    public Observable<HYOrder> queryOrder(long orderId) {
        // A fresh ComModel per call is enough because it holds no state.
        return new ComModel().queryHYOrder(orderId);
    }

    @Override
    public Observable<Object> uploadReview(long orderId, double score, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        // The score is signed in its double text form, so 4 stars are signed as 4.0.
        params.put("score", String.valueOf(score));
        // A null content is stored as a null map value, which HashMap allows.
        params.put("content", content);
        params.put("appKey", Config.APP_KEY);
        return io(Api.getInstance().wxService.uploadHYReview(orderId, score, content, Config.APP_KEY,
                SecurityUtils.getSign(params), APP_ID));
    }
}
