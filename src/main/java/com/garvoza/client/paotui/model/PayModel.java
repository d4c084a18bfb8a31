/*
 * Builds the errand module's payment requests for one order, each returned as an Observable passed
 * through io. Every call except unionPay goes to the errand Api's ptService with the order id,
 * Config.APP_KEY, sign(orderId) and APP_ID. PayPresenter subscribes to these requests and decides
 * when each one is made.
 */
package com.garvoza.client.paotui.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.paotui.api.Api;
import com.garvoza.client.paotui.contract.PayContract;

import org.json.JSONObject;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;
import static com.garvoza.client.paotui.api.Api.APP_ID;
import static com.garvoza.client.paotui.model.PTVModelImp.sign;
import static com.garvoza.client.paotui.model.PTVModelImp.toJson;

public class PayModel implements PayContract.PModel {

    @Override
    public Observable<PayOrderInfo> loadPayInfo(long orderId) {
        return io(Api.getInstance().ptService.loadPayInfo(orderId, Config.APP_KEY, sign(orderId), APP_ID));
    }

    @Override
    public Observable<JSONObject> wxPay(long orderId) {
        // The wxPay answer goes through toJson because the caller needs a JSONObject to hand to
        // the payment SDK.
        return toJson(io(Api.getInstance().ptService.wxPay(orderId, Config.APP_KEY, sign(orderId), APP_ID)));
    }

    @Override
    public Observable<PayInfo> alipayPay(long orderId) {
        return io(Api.getInstance().ptService.alipayPay(orderId, Config.APP_KEY, sign(orderId), APP_ID));
    }

    @Override
    public Observable<String> unionPay(long orderId) {
        // Union pay uses the base module's Api and its djService instead, sending only the module
        // key "paotui" and the order id, with no app key or signature.
        return io(com.garvoza.client.base.api.Api.getInstance().djService.unionPay("paotui", orderId));
    }

    @Override
    public Observable<Object> finishTask(long orderId, String payType) {
        // Sends the fixed role string "passenger" together with payType as PayPresenter passes it,
        // either "balance" or "sign".
        return io(Api.getInstance().ptService.finishTask(orderId, payType, "passenger", Config.APP_KEY, sign(orderId), APP_ID));
    }

    @Override
    public Observable<Boolean> checkStatus(long orderId) {
        // Each status check is a separate request; PayPresenter repeats it on its own timer.
        return io(Api.getInstance().ptService.checkStatus(orderId, Config.APP_KEY, sign(orderId), APP_ID));
    }
}
