/*
 * Wraps the daijia payment calls for one order: loading what is due, paying by WeChat, Alipay or
 * union pay, adding a tip, finishing the order and checking its status. Each call becomes an
 * Observable passed through RxSchedulers.io. Most calls go to the daijia wxService with the app
 * key, APP_ID and the orderId sign. Union pay goes to the base module's service instead, and tips
 * are sent without a sign. WeChat pay is the one call whose result is turned into a JSONObject.
 */
package com.garvoza.client.daijia.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.daijia.api.Api;
import com.garvoza.client.daijia.contract.PayContract;

import org.json.JSONObject;

import rx.Observable;

import static com.garvoza.client.daijia.util.DJUtil.APP_ID;
import static com.garvoza.client.lib.http.RxSchedulers.io;
import static com.garvoza.client.daijia.util.DJUtil.sign;

public class PayModel implements PayContract.PModel {

    @Override
    public Observable<PayOrderInfo> loadPayInfo(long orderId) {
        return io(Api.getInstance().wxService.loadPayInfo(orderId, Config.APP_KEY, sign(orderId), APP_ID));
    }

    @Override
    public Observable<JSONObject> wxPay(long orderId) {
        // MapDJModel.toJson turns the WeChat reply into a JSONObject. The other pay calls hand
        // back the service's typed result.
        return MapDJModel.toJson(io(Api.getInstance().wxService.wxPay(orderId, Config.APP_KEY, sign(orderId), APP_ID)));
    }

    @Override
    public Observable<PayInfo> alipayPay(long orderId) {
        return io(Api.getInstance().wxService.alipayPay(orderId, Config.APP_KEY, sign(orderId), APP_ID));
    }

    /**
     * type is the service ("daijia") the base union pay call is made for.
     */
    @Override
    public Observable<String> unionPay(long orderId, String type) {
        // This is the only call here made on the base module's Api (djService) rather than the
        // daijia wxService. It sends neither the app key nor a sign.
        return io(com.garvoza.client.base.api.Api.getInstance().djService.unionPay(type, orderId));
    }

    @Override
    public Observable<Object> addTips(double cash, long orderId) {
        // No sign or APP_ID goes with this request, and the literal 1 is passed as it stands. cash
        // comes before orderId here, unlike the other methods.
        return io(Api.getInstance().wxService.setPaymentMoney(Config.APP_KEY, 1, cash, orderId));
    }

    /**
     * payType is the pay way, "balance" or "sign".
     */
    @Override
    public Observable<Object> finishTask(long orderId, String payType) {
        // The role argument is fixed to "passenger" for every finish request made from this
        // client.
        return io(Api.getInstance().wxService.finishTask(orderId, payType, "passenger", Config.APP_KEY, sign(orderId), APP_ID));
    }

    @Override
    public Observable<Boolean> checkStatus(long orderId) {
        return io(Api.getInstance().wxService.checkStatus(orderId, Config.APP_KEY, sign(orderId), APP_ID));
    }
}
