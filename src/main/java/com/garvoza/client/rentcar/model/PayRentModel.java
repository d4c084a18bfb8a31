/*
 * Loads a rental order and starts its payment by WeChat, Alipay or account balance. Each request
 * passes the order id and amount and is signed over orderId. Only the WeChat call reshapes its
 * result before returning it.
 */
package com.garvoza.client.rentcar.model;

import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.rentcar.api.Api;
import com.garvoza.client.rentcar.contract.RentPayContract;
import com.garvoza.client.rentcar.entry.RentOrder;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class PayRentModel implements RentPayContract.Model {

    @Override
    public Observable<RentOrder> queryOrder(long orderId) {
        return RxSchedulers.io(Api.getInstance().rentService.findOne(orderId, Config.APP_KEY, Api.APP_ID, SecurityUtils.getSign("orderId", orderId)));
    }

    /**
     * The server's WeChat order as an org.json object; null when it is no object.
     */
    @Override
    public Observable<JSONObject> wxPay(long orderId, double money) {
        // The Gson JsonElement is serialised to text and reparsed, so callers receive an org.json
        // JSONObject instead of a Gson type.
        return RxSchedulers.io(Api.getInstance().rentService.wxPrepay(orderId, money, Config.APP_KEY, Api.APP_ID, SecurityUtils.getSign("orderId", orderId)))
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement element) {
                        try {
                            return new JSONObject(element.toString());
                        } catch (JSONException e) {
                            // A parse failure, such as an array or a plain value, reaches
                            // subscribers as a null in onNext rather than through onError, so they
                            // must check for null.
                            return null;
                        }
                    }
                });
    }

    @Override
    public Observable<PayInfo> aliPay(long orderId, double money) {
        return RxSchedulers.io(Api.getInstance().rentService.aliPrepay(orderId, money, Config.APP_KEY, Api.APP_ID, SecurityUtils.getSign("orderId", orderId)));
    }

    @Override
    public Observable<Object> balancePay(long orderId, double money) {
        return RxSchedulers.io(Api.getInstance().rentService.balancePay(orderId, money, Config.APP_KEY, Api.APP_ID, SecurityUtils.getSign("orderId", orderId)));
    }
}
