/*
 * Fetches one page of the logged-in passenger's errand orders. It signs the same values it sends,
 * apart from appId and sign.
 */
package com.garvoza.client.paotui.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.paotui.api.Api;
import com.garvoza.client.paotui.contract.OrderPTContract;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderPTModel implements OrderPTContract.OPTModel {

    @Override
    public Observable<Page<PTOrder>> queryOrders(int page, int rows) {
        // 0 when no member id is stored; the request is still sent with 0.
        long passengerId = App.getMyPreferences().getLong("memberID", 0);
        // The signed map repeats the query values as strings, e.g. passenger 42, page 1, rows 10
        // gives "42", "1", "10". It holds no appId or sign.
        Map<String, String> params = new HashMap<>();
        params.put("passengerId", String.valueOf(passengerId));
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(rows));
        params.put("appKey", Config.APP_KEY);
        // Passes the same literal that Api.APP_ID holds. It subscribes on the io scheduler,
        // applies sTransformer (by the types, EmResult of Page to Page) and delivers on the
        // Android main thread.
        return Api.getInstance().ptService
                .queryPTOrders(passengerId, page, rows, Config.APP_KEY, "YOUR_APP_ID", SecurityUtils.getSign(params))
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<PTOrder>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
