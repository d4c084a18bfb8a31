/*
 * Paying the bill of a settled order. loadPayInfo fetches the bill, and pay chooses by its payType
 * code among the WeChat, Alipay and UnionPay calls or finishTask for balance and sign. The view
 * shows the bill, a loading state, a result spinner, and orderComplete with the paid order's id.
 */
package com.garvoza.client.paotui.contract;

import android.app.Activity;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import org.json.JSONObject;

import rx.Observable;

/**
 * Paying the bill of a settled errand order.
 */
public interface PayContract {

    interface PModel extends BaseModel {
        Observable<PayOrderInfo> loadPayInfo(long orderId);

        Observable<JSONObject> wxPay(long orderId);

        Observable<PayInfo> alipayPay(long orderId);

        /** The UnionPay tn of the order's bill. */
        Observable<String> unionPay(long orderId);

        /** payType "balance" or "sign". */
        Observable<Object> finishTask(long orderId, String payType);

        /**
         * Emits true when the server reports the order as paid. It only reads the status and is
         * separate from the per-provider calls.
         */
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
        public abstract void loadPayInfo(long orderId);

        /**
         * payType: 1 WeChat, 2 Alipay, 3 balance, 4 sign, 5 UnionPay.
         */
        public abstract void pay(Activity activity, int payType);
    }
}
