/*
 * Sets out the pay screen's calls. The model loads the amount due, checks an order's status,
 * starts a WeChat, Alipay or UnionPay payment, finishes the order by balance or sign, or adds a
 * tip. The presenter's pay chooses among these through payType. The view shows the payment info, a
 * wait for the pay result, and completion.
 */
package com.garvoza.client.zhuanxian.contract;

import android.app.Activity;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import org.json.JSONObject;

import rx.Observable;

/**
 * Settling and paying a line order the driver has confirmed.
 */
public interface PayContract {

    interface PModel extends BaseModel {
        Observable<PayOrderInfo> loadPayInfo(long orderId);

        Observable<Boolean> checkStatus(long orderId);

        /**
         * WeChat returns raw JSON, Alipay a PayInfo and UnionPay a String, so each payment kind
         * needs its own handling downstream.
         */
        Observable<JSONObject> wxPay(long orderId);

        Observable<PayInfo> alipayPay(long orderId);

        /**
         * payType "balance" or "sign".
         */
        Observable<Object> finishTask(long orderId, String payType);

        Observable<String> unionPay(long orderId, String style);

        Observable<Object> addTips(double tips, long orderId);
    }

    interface PView extends BaseView {
        void showPayInfo(PayOrderInfo orderInfo);

        void orderComplete(long orderId);

        void setPayResultLoading(boolean show);

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<PModel, PView> {
        public abstract void loadPayInfo(long orderId);

        /**
         * payType 1 WeChat, 2 Alipay, 3 balance, 4 sign, 5 UnionPay.
         */
        public abstract void pay(Activity activity, int payType);

        public abstract void addTips(double tips);
    }
}
