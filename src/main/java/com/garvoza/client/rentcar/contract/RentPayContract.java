/*
 * Contract for paying a rental order: the model reloads the order and pays an amount through one
 * of three channels, and the view shows the order, loading and success.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.rentcar.entry.RentOrder;

import org.json.JSONObject;

import rx.Observable;

/**
 * 租车支付
 */
public interface RentPayContract {

    interface PayView extends BaseView {
        void showLoading();

        void dismissLoading();

        void paySucceed();

        void setOrderInfo(RentOrder rentOrder);
    }

    interface Model extends BaseModel {
        Observable<RentOrder> queryOrder(long orderId);

        /**
         * The three pay methods share one signature of order id and amount, and differ only in
         * their result type.
         */
        Observable<JSONObject> wxPay(long orderId, double money);

        Observable<PayInfo> aliPay(long orderId, double money);

        Observable<Object> balancePay(long orderId, double money);
    }
}
