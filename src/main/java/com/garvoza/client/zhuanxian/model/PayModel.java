/*
 * Wraps the special-line payment endpoints as RxJava Observables for the pay screen. Each method
 * calls one service method, runs it on the io scheduler, passes it through
 * RxSchedulers.sTransformer and delivers results on the Android main thread. Most calls go to
 * djService on the base Api singleton, while addTips goes to zxService on the zhuanxian Api. The
 * methods keep no state, so they can be called in any order.
 */
package com.garvoza.client.zhuanxian.model;

import com.google.gson.JsonElement;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.contract.PayContract;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayModel implements PayContract.PModel {

    @Override
    public Observable<PayOrderInfo> loadPayInfo(long id) {
        return Api.getInstance().djService
                .loadPayZXInfo(id)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> checkStatus(long orderId) {
        return Api.getInstance().djService
                .checkZXStatus(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JSONObject> wxPay(long id) {
        return Api.getInstance().djService
                .wxZXPay(id)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        // Re-parses the Gson tree's JSON text into an org.json object; on a
                        // JSONException the stack trace is printed and null is emitted instead.
                        JSONObject data = null;
                        try {
                            data = new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PayInfo> alipayPay(long id) {
        return Api.getInstance().djService
                .alipayZXPay(id)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> finishTask(long orderId, String payType) {
        return Api.getInstance().djService
                .zxfinishTask(orderId, payType, "passenger")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> unionPay(long orderId, String mStyle) {
        return Api.getInstance().djService
                .unionPay(mStyle, orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> addTips(double tips, long orderId) {
        // Fully qualified because the imported Api is the base one; this call uses the zhuanxian
        // Api's zxService and passes the fixed first argument 2.
        return com.garvoza.client.zhuanxian.api.Api.getInstance().zxService
                .setPaymentMoney(2, tips, orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
