/*
 * Posts a rating for a rental order: a numeric score and a text review.
 */
package com.garvoza.client.rentcar.model;

import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.base.Config;
import com.garvoza.client.rentcar.api.Api;
import com.garvoza.client.rentcar.contract.RentEstimateContract;

import rx.Observable;

public class RentEstimateModelImp implements RentEstimateContract.Model {

    @Override
    public Observable<Object> rate(long orderId, double score, String content) {
        // Signed over orderId; score and content go to the review call unchanged.
        return RxSchedulers.io(Api.getInstance().rentService.review(orderId, score, content, Config.APP_KEY, Api.APP_ID, SecurityUtils.getSign("orderId", orderId)));
    }
}
