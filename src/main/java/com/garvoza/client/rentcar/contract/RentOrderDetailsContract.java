/*
 * Contract for an order's detail screen: the model looks up a store's phone by shop id and cancels
 * an order by id, while the view shows loading and cancel success.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * 租车订单详情
 */
public interface RentOrderDetailsContract {

    interface OrderDetailsView extends BaseView {
        void showLoading();

        void dismissLoading();

        void cancelSucceed();
    }

    interface Model extends BaseModel {
        Observable<String> queryPhone(long shopId);

        Observable<Object> cancel(long orderId);
    }
}
