/*
 * Wraps the settlement calls for one order: load what is owed, start an Alipay, WeChat or UnionPay
 * payment, settle by balance or sign, add a tip, and check the status. All calls are wrapped by
 * io. Only unionPay uses the base package's Api; the others use this package's djService or
 * zcService.
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.PayContract;

import org.json.JSONObject;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

/**
 * The settlement of one finished order: PayActivity passes its orderId as the orderGroupId.
 */
public class PayModel implements PayContract.PModel {

    @Override
    public Observable<PayOrderInfo> loadPayInfo(long orderId) {
        return io(Api.getInstance().djService.loadPayInfo(orderId, Config.APP_KEY));
    }

    @Override
    public Observable<PayInfo> alipayPay(long orderId) {
        return io(Api.getInstance().djService.alipayPay(orderId, Config.APP_KEY));
    }

    @Override
    public Observable<JSONObject> wxPay(long orderId) {
        // The WeChat reply is turned from a Gson tree into an org.json object by
        // ZhuanCheModelImpl.toJson. A reply that is not a JSON object arrives as null.
        return ZhuanCheModelImpl.toJson(io(Api.getInstance().djService.wxPay(orderId, Config.APP_KEY)));
    }

    /**
     * type is the service ("zhuanche") the base union pay call is made for.
     */
    @Override
    public Observable<String> unionPay(long orderId, String type) {
        return io(com.garvoza.client.base.api.Api.getInstance().djService.unionPay(type, orderId));
    }

    /**
     * payType is the pay way, "balance" or "sign".
     */
    @Override
    public Observable<Object> finishTask(long orderId, String payType) {
        // The member id is read from preferences at call time and is 0 when none is stored.
        return io(Api.getInstance().djService.finishTask(orderId, App.getMyPreferences().getLong("memberID", 0),
                payType, Config.APP_KEY));
    }

    @Override
    public Observable<Object> addTips(double tips, long orderId) {
        // Makes the same call as RunningModel.addTips, with the constant 1 as the second argument.
        return io(Api.getInstance().zcService.setPaymentMoney(Config.APP_KEY, 1, tips, orderId));
    }

    @Override
    public Observable<Boolean> checkStatus(long orderId) {
        return io(Api.getInstance().djService.checkStatus(orderId, Config.APP_KEY));
    }
}
