package com.garvoza.client.daijia.util;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 代驾工具
 */
public class DJUtil {

    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * Title of the running screen: waiting for a driver (status 0, 1), or in service (2).
     */
    public static String getRunningTitle(DJOrder order) {
        return App.getMyString(order.status == 2 ? R.string.dj_title_service : R.string.dj_title_wait);
    }

    /**
     * The sign of a call that sends only orderId and appKey.
     */
    public static String sign(long orderId) {
        return sign("orderId", orderId);
    }

    /**
     * The sign of a call that sends only one id and appKey.
     */
    public static String sign(String name, long id) {
        Map<String, String> params = new HashMap<>();
        params.put(name, String.valueOf(id));
        params.put("appKey", Config.APP_KEY);
        return SecurityUtils.getSign(params);
    }

    /**
     * Runs a call on io, unwraps its result and delivers on the main thread.
     */
    public static <T> Observable<T> io(Observable<EmResult<T>> call) {
        return call.subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<T>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
