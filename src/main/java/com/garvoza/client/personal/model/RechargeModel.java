/*
 * Fetches payment data from three service calls. wxPay and alipay first convert the amount with
 * the stored rate and send both the converted and the original amount, while unionPay sends its
 * amount unchanged. The wxPay response is turned from Gson's JsonElement into an org.json
 * JSONObject by reparsing its text. Each call subscribes on the io scheduler and observes on the
 * main thread.
 */
package com.garvoza.client.personal.model;

import com.google.gson.JsonElement;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.RechargeContract;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RechargeModel implements RechargeContract.RModel {

    @Override
    public Observable<JSONObject> wxPay(String token, double payment) {
        // Converted with the stored rate and rounded to two decimals before sending.
        double realMoney = getRealMoney(payment);
        // Arguments go as token, platform name, converted amount, then the original amount.
        return Api.getInstance().djService.getWxPay(token, "android", realMoney, payment)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        JSONObject json = null;
                        try {
                            // Reparses the JSON text; if it cannot be parsed, the stack trace is
                            // printed and the function returns null instead of a JSONObject.
                            json = new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return json;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<String> alipay(String token, double payment) {
        double realMoney = getRealMoney(payment);
        // Same argument order as wxPay, but the result is passed through as a String with no
        // conversion.
        return Api.getInstance().djService.getAlipayUrl(token, "android", realMoney, payment)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> unionPay(String token, double money) {
        // No rate conversion here, and the platform name comes last instead of second.
        return Api.getInstance().djService.getUnionpayUrl(token, money, "android")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //汇率计算
    private double getRealMoney(double money) {
        // A missing rate defaults to 1, leaving the amount unchanged apart from rounding.
        float rate = App.getMyPreferences().getFloat("rate", 1);
        // Both values are taken from their decimal string forms, so a rate of 0.7f is used as
        // 0.7 and the product rounds HALF_UP on its decimal value.
        BigDecimal bigDecimal = BigDecimal.valueOf(money);
        BigDecimal multiply = bigDecimal.multiply(new BigDecimal(Float.toString(rate)));
        // Example: payment 10.005 at rate 1 gives 10.0050, rounded HALF_UP to 10.01; payment 100
        // at rate 0.7f gives 70.00, returned as 70.0.
        BigDecimal round = multiply.setScale(2, BigDecimal.ROUND_HALF_UP);
        return round.doubleValue();
    }

}
