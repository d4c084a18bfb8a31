/*
 * Model for booking a daijia ride from the map. It queries nearby drivers, valid coupons, price
 * estimates and events, creates orders and starts pre-payment for each pay way. Every server call
 * goes through the shared Api's wxService wrapped in RxSchedulers.io, and user details come from
 * App's preferences (memberID, phone, user_name).
 */
package com.garvoza.client.daijia.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.EMModel;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.daijia.api.Api;
import com.garvoza.client.daijia.contract.MapDJContract;
import com.garvoza.client.daijia.entry.OrderResult;
import com.garvoza.client.lib.app.App;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

import static com.garvoza.client.daijia.util.DJUtil.APP_ID;
import static com.garvoza.client.lib.http.RxSchedulers.io;
import static com.garvoza.client.daijia.util.DJUtil.sign;

public class MapDJModel implements MapDJContract.MDJModel {

    @Override
    public Observable<List<Driver>> queryDaiJiaDriver(double lat, double lng) {
        return io(Api.getInstance().wxService.queryNearDrivers(lat, lng, Config.APP_KEY));
    }

    @Override
    public Observable<List<Coupon2>> getValidCoupons(long passengerId) {
        // The phone is read from preferences; if none was stored, null is sent.
        return io(Api.getInstance().wxService.queryValidCoupons(passengerId,
                App.getMyPreferences().getString("phone", null), Config.APP_KEY));
    }

    @Override
    public Observable<Budget> getDaiJiaPrice(Long passengerId, double startLat, double startLng, double mileage, int time) {
        // passengerId is a boxed Long here and is passed on as it is, null included.
        return io(Api.getInstance().wxService.getDaiJiaPrice(passengerId, startLat, startLng, mileage, time,
                Config.APP_KEY, APP_ID, Config.AC_KEY));
    }

    @Override
    public Observable<OrderResult> createOrder(Site start, Site end, long serverTime, double budgetPay, long couponId,
                                               String userPhone, double payMentMoney, long companyId) {
        SharedPreferences prefs = App.getMyPreferences();
        // A missing memberID falls back to 0, which then goes into both the request and its
        // signature.
        long passengerId = prefs.getLong("memberID", 0);
        // The signature covers only passengerId, companyId, serverTime and appKey, each as a
        // string; addresses, price, coupon and phone are not part of it.
        Map<String, String> params = new HashMap<>();
        params.put("passengerId", String.valueOf(passengerId));
        params.put("companyId", String.valueOf(companyId));
        params.put("serverTime", String.valueOf(serverTime));
        params.put("appKey", Config.APP_KEY);
        // Without an end site, the end name and address are sent as null and its coordinates as 0.
        return io(Api.getInstance().wxService.createOrder(passengerId, prefs.getString("user_name", null),
                prefs.getString("phone", null), companyId, "APP预约",
                start.name, start.address, end == null ? null : end.name, end == null ? null : end.address,
                start.longitude, start.latitude, end == null ? 0 : end.latitude, end == null ? 0 : end.longitude,
                serverTime, budgetPay, SecurityUtils.getSign(params), Config.APP_KEY, APP_ID,
                couponId, userPhone, payMentMoney));
    }

    @Override
    public Observable<JSONObject> wxPrepay(long orderId, double budgetPay) {
        return toJson(io(Api.getInstance().wxService.wxPrepay(orderId, budgetPay, Config.APP_KEY, sign(orderId), APP_ID)));
    }

    /**
     * The Gson tree as an org.json object; null when it is no object.
     */
    static Observable<JSONObject> toJson(Observable<JsonElement> json) {
        // Converts by printing the Gson tree as text and parsing that text again with org.json.
        return json.map(new Func1<JsonElement, JSONObject>() {
            @Override
            public JSONObject call(JsonElement element) {
                try {
                    return new JSONObject(element.toString());
                } catch (JSONException e) {
                    // A body that is not an object, such as an array or a JSON null, is emitted as
                    // null rather than as an error, so subscribers must check for null.
                    return null;
                }
            }
        });
    }

    @Override
    public Observable<String> unionPrePay(long orderId) {
        return io(Api.getInstance().wxService.unionPrepay(orderId, Config.APP_KEY, sign(orderId), APP_ID));
    }

    @Override
    public Observable<Object> balanceOrSignPrepay(long orderId, String payType) {
        // Sends memberID from preferences (0 when unset) together with the pay type string the
        // caller chose.
        return io(Api.getInstance().wxService.balanceOrSignPrepay(orderId,
                App.getMyPreferences().getLong("memberID", 0), payType, Config.APP_KEY, sign(orderId), APP_ID));
    }

    @Override
    public Observable<PayInfo> aliPrepay(long orderId, double budgetPay) {
        return io(Api.getInstance().wxService.aliPrepay(orderId, budgetPay, Config.APP_KEY, sign(orderId), APP_ID));
    }

    @Override
    public Observable<List<Event>> queryEvent() {
        // Events come from EMModel, queried with the service name daijia, not from this module's
        // Api.
        return new EMModel().queryEventByService("daijia");
    }
}
