/*
 * Serves the order form. Coupons and the price estimate are sent with no signature. createOrder
 * builds a signed multipart request from the form fields plus the passenger data held in
 * preferences. The three prepay calls sign the order id. toJson adapts the WeChat reply to
 * org.json, and sign is the order-id signature that the other errand models reuse.
 */
package com.garvoza.client.paotui.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.paotui.api.Api;
import com.garvoza.client.paotui.contract.PTVerifyContract;
import com.garvoza.client.paotui.entry.PTOrder;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.functions.Func1;

import static com.garvoza.client.lib.http.RxSchedulers.io;
import static com.garvoza.client.paotui.api.Api.APP_ID;

public class PTVModelImp implements PTVerifyContract.PTVModel {

    /**
     * Text parts are declared plain text in UTF-8. Photos get the general image type, because
     * their format is not checked.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType IMAGE = MediaType.parse("image/*");

    @Override
    public Observable<List<Coupon2>> queryCoupons() {
        SharedPreferences sp = App.getMyPreferences();
        // memberID 0 and a null phone are sent when nothing is stored; a null phone drops out of
        // the query.
        return io(Api.getInstance().ptService.queryValidCoupons(sp.getLong("memberID", 0),
                sp.getString("phone", null), Config.APP_KEY));
    }

    @Override
    public Observable<Budget> getPrice(long typeId, double startLat, double startLng, double mileage, int time, double weight) {
        return io(Api.getInstance().ptService.getPrice(typeId, startLat, startLng, mileage, time, weight,
                Config.APP_KEY, APP_ID));
    }

    @Override
    public Observable<PTOrder> createOrder(Map<String, String> fields, List<File> photos) {
        SharedPreferences sp = App.getMyPreferences();
        // Copies fields so the caller's map stays as it was. A key the caller also set, such as
        // appKey or companyId, is overwritten by the value put here.
        Map<String, String> all = new HashMap<>(fields);
        all.put("passengerId", String.valueOf(sp.getLong("memberID", 0)));
        all.put("passengerName", sp.getString("user_name", ""));
        all.put("passengerPhone", sp.getString("phone", ""));
        all.put("companyId", String.valueOf(sp.getLong("companyId", 0)));
        all.put("appKey", Config.APP_KEY);
        // Signed after every other field is in and before appId. Any put moved below this line
        // leaves that field out of the signature.
        all.put("sign", SecurityUtils.getSign(all));
        all.put("appId", APP_ID);
        Map<String, RequestBody> parts = new HashMap<>();
        for (Map.Entry<String, String> field : all.entrySet()) {
            // Null values are left out, because Retrofit rejects a null in a PartMap. Preference
            // values default to "" or 0, so only a null from the caller's fields is dropped.
            if (field.getValue() != null) {
                parts.put(field.getKey(), RequestBody.create(TEXT, field.getValue()));
            }
        }
        List<MultipartBody.Part> files = new ArrayList<>();
        // photos may be null or empty, and then no file part is sent. Each file becomes a "photos"
        // part under its own file name.
        if (photos != null) {
            for (File photo : photos) {
                files.add(MultipartBody.Part.createFormData("photos", photo.getName(), RequestBody.create(IMAGE, photo)));
            }
        }
        return io(Api.getInstance().ptService.createOrder(parts, files));
    }

    @Override
    public Observable<JSONObject> wxPrepay(long orderId, double money) {
        // The WeChat reply comes as a Gson tree and goes through toJson. The Alipay and UnionPay
        // replies are passed on already typed.
        return toJson(io(Api.getInstance().ptService.wxPrepay(orderId, money, Config.APP_KEY, sign(orderId), APP_ID)));
    }

    @Override
    public Observable<PayInfo> aliPrepay(long orderId, double money) {
        return io(Api.getInstance().ptService.aliPrepay(orderId, money, Config.APP_KEY, sign(orderId), APP_ID));
    }

    @Override
    public Observable<String> unionPrepay(long orderId, double money) {
        return io(Api.getInstance().ptService.unionPrepay(orderId, money, Config.APP_KEY, sign(orderId), APP_ID));
    }

    /**
     * The Gson tree as an org.json object, as Payer takes WeChat's order; null when it is no object.
     */
    static Observable<JSONObject> toJson(Observable<JsonElement> json) {
        return json.map(new Func1<JsonElement, JSONObject>() {
            @Override
            public JSONObject call(JsonElement element) {
                try {
                    // element.toString() is the tree's JSON text. An array or a primitive reply
                    // fails to parse as an object, so null is emitted, e.g. a reply of ["a"].
                    return new JSONObject(element.toString());
                } catch (JSONException e) {
                    return null;
                }
            }
        });
    }

    /**
     * Signs the single pair orderId and its value, so the same order id always gives the same
     * input to getSign.
     */
    static String sign(long orderId) {
        return SecurityUtils.getSign("orderId", orderId);
    }
}
