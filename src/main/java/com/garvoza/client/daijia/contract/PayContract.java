/*
 * Declares the MVP contract for settling an order: the presenter loads the bill, pays through the
 * chosen channel via PModel, checks whether the order is paid and tells PView when it is complete.
 */
package com.garvoza.client.daijia.contract;

import android.app.Activity;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import org.json.JSONObject;

import rx.Observable;

public interface PayContract {

    interface PModel extends BaseModel {
        Observable<PayOrderInfo> loadPayInfo(long orderId);

        /**
         * Emits a JSONObject while the API's wxPay yields a Gson JsonElement.
         */
        Observable<JSONObject> wxPay(long orderId);

        Observable<PayInfo> alipayPay(long orderId);

        /**
         * Takes the service type alongside the order id and emits the UnionPay tn.
         */
        Observable<String> unionPay(long orderId, String type);

        Observable<Object> addTips(double cash, long orderId);

        /**
         * payType is the pay way, "balance" or "sign".
         */
        Observable<Object> finishTask(long orderId, String payType);

        Observable<Boolean> checkStatus(long orderId);

    }

    interface PView extends BaseView {

        void showPayInfo(PayOrderInfo payInfo);

        void setPayResultLoading(boolean show);

        void orderComplete(long orderId);

        void showLoading();

        void dismissLoading();

    }

    abstract class Presenter extends BasePresenter<PModel, PView> {

        public abstract void loadPayInfo(long driverOrderId);

        /**
         * payType is an int here but a String in PModel.finishTask, so the presenter must map one
         * to the other.
         */
        public abstract void pay(Activity act, int payType);

        /**
         * Takes only the cash; the order id that PModel.addTips needs must come from the
         * presenter.
         */
        public abstract void addTips(double cash);

    }
}
