/*
 * Cancels one of five order kinds by mapping an integer type code to a request builder, and each
 * builder sends the order id and the cancel reason to a backend service. Four builders put their
 * request fields into a map, sign it with SecurityUtils.getSign and send the signature with the
 * same fields. The fifth reads the user's name, phone and member id from the app preferences and
 * sends them without a signature. Each returned Observable runs its request on the io scheduler,
 * passes through the shared RxSchedulers transformer and emits on the Android main thread.
 */
package com.garvoza.client.base.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.contract.CancelOrderContract;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CancelOrderModel implements CancelOrderContract.COCModel {

    /**
     * Picks the request by type: 1 cancelDJ, 2 cancelZC, 3 cancelPT, 4 cancelHY, 5 cancelZX. Any
     * other value leaves observable null, so the caller receives null instead of an Observable and
     * has to pass one of these five codes.
     */
    @Override
    public Observable<Object> cancelOrder(int type, long orderId, String reason) {
        Observable<Object> observable = null;
        switch (type) {
            case 1:
                observable = cancelDJ(orderId, reason);
                break;
            case 2:
                observable = cancelZC(orderId, reason);
                break;
            case 3:
                observable = cancelPT(orderId, reason);
                break;
            case 4:
                observable = cancelHY(orderId, reason);
                break;
            case 5:
                observable = cancelZX(orderId, reason);
                break;
        }

        return observable;
    }

    /**
     * 取消专车订单
     */
    private Observable<Object> cancelZC(long orderId, String reason) {
        // The map holds the same values passed to cancelZhuancheOrder, so the signature covers
        // every field sent except the sign and the service key; a request field added without a
        // matching entry here stays outside the signature.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        map.put("cause", reason);
        map.put("appKey", Config.APP_KEY);
        String sign = SecurityUtils.getSign(map);

        return Api.getInstance().wxService
                .cancelZhuancheOrder(orderId, reason, Config.APP_KEY, sign, "YOUR_SERVICE_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消代驾订单
     */
    private Observable<Object> cancelDJ(long orderId, String reason) {

        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        // The literal "cancel" is both signed here and passed as the action argument below, so the
        // two have to stay identical.
        map.put("action", "cancel");
        map.put("cause", reason);
        map.put("appKey", Config.APP_KEY);
        String sign = SecurityUtils.getSign(map);

        return Api.getInstance().wxService
                .cancelDJOrder(orderId, "cancel", reason, Config.APP_KEY, sign, "YOUR_SERVICE_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消货运订单
     */
    private Observable<Object> cancelHY(long orderId, String reason) {

        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        map.put("appKey", Config.APP_KEY);
        map.put("cause", reason);
        String sign = SecurityUtils.getSign(map);

        return Api.getInstance().wxService
                .cancelHyOrder(orderId, Config.APP_KEY, reason, sign, "YOUR_SERVICE_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消跑腿订单
     */
    private Observable<Object> cancelPT(long orderId, String reason) {
        // user_name defaults to null, so when it is not stored, the map holds null under
        // "operator" and null is also passed to cancelPTOrder.
        String operator = App.getMyPreferences().getString("user_name", null);

        Map<String, String> map = new HashMap<>();
        map.put("appKey", Config.APP_KEY);
        map.put("cause", reason);
        map.put("action", "cancel");
        map.put("operator", operator);
        map.put("orderId", String.valueOf(orderId));
        String sign = SecurityUtils.getSign(map);

        return Api.getInstance().wxService
                .cancelPTOrder(orderId, Config.APP_KEY, reason, operator,
                        "cancel", sign, "YOUR_SERVICE_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消专线订单
     */
    private Observable<Object> cancelZX(long orderId, String reason) {
        // Builds no signature map, unlike the other builders, and sends the stored name, phone and
        // member id, which default to null, null and 0 when those keys are absent.
        SharedPreferences sp = App.getMyPreferences();
        String operator = sp.getString("user_name", null);
        String operatorPhone = sp.getString("phone", null);
        long passenger = sp.getLong("memberID", 0);

        return Api.getInstance().zxService
                .cancelZXOrder(Config.APP_KEY, reason, orderId, passenger, operator, operatorPhone)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
