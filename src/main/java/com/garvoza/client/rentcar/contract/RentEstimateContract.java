/*
 * Contract for rating a finished rental: the model posts an order's score and comment text, and
 * the view shows loading and then success.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * 租车评价
 */
public interface RentEstimateContract {

    interface RentEstimateView extends BaseView {
        void showLoading();

        void dismissLoading();

        void rateSucceed();
    }

    interface Model extends BaseModel {
        Observable<Object> rate(long orderId, double score, String content);
    }
}
