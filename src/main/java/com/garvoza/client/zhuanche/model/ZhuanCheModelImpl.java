/*
 * Backs the zhuanche booking screen: it prices a route, lists coupons, car types and likes,
 * creates the order, and starts each pre-pay way for the created order group. Calls go through
 * this package's Api with io or io2. They fill in the member id and phone from preferences, the
 * app key or APP_ID, and a SecurityUtils signature where an endpoint takes one. The static helpers
 * serverUrl and toJson are also used by OrderEstimateModel, RunningModel and PayModel.
 */
package com.garvoza.client.zhuanche.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Like;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.ZhuanCheContract;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.CreateResult;
import com.garvoza.client.zhuanche.entry.ZCBudget;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import static com.garvoza.client.lib.http.RxSchedulers.io;
import static com.garvoza.client.zhuanche.utils.ZCUtil.APP_ID;
import static com.garvoza.client.lib.http.RxSchedulers.io2;

public class ZhuanCheModelImpl implements ZhuanCheContract.ZhuanCheModel {

    /**
     * The server address sent as serverUrl: djHost without its trailing "/".
     */
    static String serverUrl() {
        String host = Config.djHost;
        // Example: "host/api/" becomes "host/api". Only one trailing slash is cut, and a host
        // without one comes back unchanged.
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    private static long passengerId() {
        // Returns 0 when no member id is stored. It is read on each call, so a change of login is
        // picked up.
        return App.getMyPreferences().getLong("memberID", 0);
    }

    @Override
    public Observable<ZCBudget> queryPrice(long priceId, String serviceType, int time, double mileage, Long serverTime, String timeZone) {
        // Signed with the key "areaId" and the priceId value. The stored phone is sent, or null
        // when unset.
        return io(Api.getInstance().djService.queryPrice(priceId, time, mileage,
                App.getMyPreferences().getString("phone", null), serviceType,
                SecurityUtils.getSign("areaId", priceId), APP_ID, serverTime, timeZone));
    }

    @Override
    public Observable<List<Coupon2>> queryCoupon() {
        return io2(Api.getInstance().djService.queryZCValidCoupons(passengerId(), Config.APP_KEY));
    }

    @Override
    public Observable<List<CarTypeBean>> queryCarType(long companyId) {
        // Signed with the key "companyId" and the companyId value, with APP_ID sent alongside the
        // app key.
        return io2(Api.getInstance().zcService.queryCarTypes(companyId, Config.APP_KEY,
                SecurityUtils.getSign("companyId", companyId), APP_ID));
    }

    @Override
    public Observable<List<Like>> queryLikes() {
        return io2(Api.getInstance().djService.queryLikes(passengerId(), Config.APP_KEY));
    }

    @Override
    public Observable<CreateResult> createOrder(Site start, Site end, String userPhone, long serverTime, double mileage,
                                                int travelTime, String memo, String flightNo, String trainNo,
                                                long serviceTypeId, String carTypes, double couponMoney,
                                                double payMentMoney, String busNumber, String likeCar, String esTime,
                                                String esMileage, String timeZoneId, long companyId, String companyName) {
        SharedPreferences prefs = App.getMyPreferences();
        // Renders serverTime as "yyyy-MM-dd HH:mm" text in timeZoneId. The order carries both the
        // text and the raw serverTime.
        String timeString = CommonUtil.dateFormat(serverTime, "yyyy-MM-dd HH:mm", timeZoneId);
        // A null end sends a null name and null coordinates instead of failing. start is
        // dereferenced, so it must not be null. false and "APP预约" are fixed arguments on every
        // order.
        return io(Api.getInstance().zcService.createOrder(passengerId(), prefs.getString("user_name", null),
                prefs.getString("phone", null), userPhone, companyName, "APP预约", serviceTypeId, carTypes,
                companyId, serverTime, start.latitude, start.longitude, start.name, couponMoney,
                end == null ? null : end.name, end == null ? null : end.latitude, end == null ? null : end.longitude,
                false, flightNo, trainNo, memo, travelTime, mileage, Config.APP_KEY, serverUrl(), payMentMoney,
                busNumber, likeCar, esTime, esMileage, timeString, timeZoneId));
    }

    @Override
    public Observable<PayInfo> alipayPrePay(long orderGroupId, double amount, String groupType) {
        return io(Api.getInstance().djService.getAlipy(orderGroupId, amount, groupType));
    }

    @Override
    public Observable<JSONObject> wxPrePay(long orderGroupId, double amount, String groupType) {
        return toJson(io(Api.getInstance().djService.getWxPay(orderGroupId, amount, groupType)));
    }

    /**
     * The Gson tree as an org.json object; null when it is no object.
     */
    static Observable<JSONObject> toJson(Observable<JsonElement> json) {
        // Each element is written out with toString and parsed again. A JSON array or JSON null
        // reply makes JSONObject throw, and the mapped value becomes null, so subscribers must
        // handle null.
        return json.map(new Func1<JsonElement, JSONObject>() {
            @Override
            public JSONObject call(JsonElement element) {
                try {
                    return new JSONObject(element.toString());
                } catch (JSONException e) {
                    return null;
                }
            }
        });
    }

    @Override
    public Observable<String> unionPrePay(long orderGroupId, double skm, String groupType) {
        return io(Api.getInstance().djService.unionpayPrepay(orderGroupId, skm, groupType));
    }

    @Override
    public Observable<Object> balanceOrSignPrepay(long orderGroupId, String payType, String groupType) {
        // Fills in the member id from preferences. payType and groupType are passed through
        // unchanged.
        return io(Api.getInstance().djService.balanceOrSignPrepay(orderGroupId, passengerId(), payType, groupType));
    }
}
