/*
 * Fetches and deletes the member's favourite zhuanche drivers through djService. Each call is
 * signed with a token built from the member id, the app key and the current time. The list goes
 * through io2 and the delete through io.
 */
package com.garvoza.client.zhuanche.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.CollectDriverContract;

import java.util.List;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;
import static com.garvoza.client.lib.http.RxSchedulers.io2;

public class CollectDriverModel implements CollectDriverContract.CDModel {

    /**
     * Sent as the service type on both calls, so only zhuanche favourites are listed or removed.
     */
    private static final String SERVICE_TYPE = "zhuanche";

    @Override
    public Observable<List<Driver>> queryCollect() {
        SharedPreferences prefs = App.getMyPreferences();
        long passengerId = prefs.getLong("memberID", 0);
        long timestamp = System.currentTimeMillis();
        // The timestamp is read once because the same value is both sent and folded into the
        // token. The stored lat/lng, 0 when missing, go along as floats.
        return io2(Api.getInstance().djService.queryCollect(passengerId, SERVICE_TYPE, 0,
                prefs.getFloat("lat", 0), prefs.getFloat("lng", 0), Config.APP_KEY, timestamp,
                SecurityUtils.getToken(String.valueOf(passengerId), Config.APP_KEY, String.valueOf(timestamp))));
    }

    @Override
    public Observable<Object> deleteCollect(long employId) {
        long passengerId = App.getMyPreferences().getLong("memberID", 0);
        long timestamp = System.currentTimeMillis();
        // Argument order differs from queryCollect: here the timestamp comes before the app key.
        return io(Api.getInstance().djService.deleteCollect(passengerId, employId, SERVICE_TYPE, timestamp, Config.APP_KEY,
                SecurityUtils.getToken(String.valueOf(passengerId), Config.APP_KEY, String.valueOf(timestamp))));
    }
}
