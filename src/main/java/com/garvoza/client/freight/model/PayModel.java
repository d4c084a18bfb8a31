/*
 * Wraps the freight payment requests as RxJava observables that run on the IO scheduler and report
 * on the Android main thread. Loading pay info, checking status, wxPay and alipayPay all sign the
 * order id and app key through getSign. finishTask signs its own, wider set of values. unionPay
 * goes through a second service, djService, and addTips through the freight module's Api, both
 * without a signature. No state is kept, so each call stands alone.
 */
package com.garvoza.client.freight.model;

import com.google.gson.JsonElement;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.freight.contract.PayContract;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayModel implements PayContract.PModel {

    /**
     * Builds the signature shared by four of the calls from only the order id and the app key. A
     * call that needs other fields signed, as finishTask does, builds its own map instead.
     */
    private String getSign(long orderId){
        Map<String,String> params=new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("appKey", Config.APP_KEY);

        return SecurityUtils.getSign(params);
    }

    @Override
    public Observable<PayOrderInfo> loadPayInfo(long orderId) {
        String sign = getSign(orderId);

        return Api.getInstance().wxService
                .loadPayHYInfo(orderId,Config.APP_KEY,sign,"YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayOrderInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> checkStatus(long orderId) {
        String sign = getSign(orderId);

        return Api.getInstance().wxService
                .checkHYStatus(orderId,Config.APP_KEY,sign,"YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Boolean>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JSONObject> wxPay(long orderId) {
        String sign = getSign(orderId);
        // The transformer yields a Gson JsonElement, which is turned back into text and parsed as
        // an org.json JSONObject. If that parse throws, the stack trace is printed and null is
        // passed downstream instead of an error.
        return Api.getInstance().wxService
                .wxHYPay(orderId,Config.APP_KEY,sign,"YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jsonObject;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PayInfo> alipayPay(long orderId) {
        String sign = getSign(orderId);
        return Api.getInstance().wxService
                .alipayHYPay(orderId,Config.APP_KEY,sign,"YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> finishTask(long orderId,String payType) {
        // Signs four values, including the fixed who value passenger. finishHYTask then receives
        // the same payType and passenger values together with the sign.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("payType", payType);
        params.put("who", "passenger");
        params.put("appKey", Config.APP_KEY);
        String sign = SecurityUtils.getSign(params);

        return Api.getInstance().wxService
                .finishHYTask(orderId, payType, "passenger", Config.APP_KEY, sign, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> unionPay(long orderId,String payType) {
        // Goes through djService with only the pay type and order id; no app key or signature is
        // passed.
        return Api.getInstance().djService
                .unionPay(payType,orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> addTips(double tips, long orderId) {
        // The same request as HYRunModel.addTips, except that the second argument is 2 rather than
        // 1.
        Observable<Object> observable = com.garvoza.client.freight.api.Api.getInstance().wxService
                .setPaymentMoney(Config.APP_KEY, 2, tips, orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
}
