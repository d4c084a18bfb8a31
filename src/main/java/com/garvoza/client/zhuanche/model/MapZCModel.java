/*
 * Supplies the map home screen with nearby drivers from djService and with zhuanche events from
 * the shared EMModel.
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.model.EMModel;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.MapZCContract;

import java.util.List;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io2;

public class MapZCModel implements MapZCContract.MZCModel {

    @Override
    public Observable<List<Driver>> queryZhuanCheDriver(double lat, double lng) {
        // Read once so that the timestamp sent and the one in the token are equal. The token also
        // covers lat and lng as String.valueOf text, so 31.2 is signed as "31.2".
        String timestamp = String.valueOf(System.currentTimeMillis());
        return io2(Api.getInstance().djService.queryZhuanCheDriver(lat, lng, timestamp, Config.APP_KEY,
                SecurityUtils.getToken(String.valueOf(lat), String.valueOf(lng), Config.APP_KEY, timestamp)));
    }

    @Override
    public Observable<List<Event>> queryEvent() {
        return new EMModel().queryEventByService("zhuanche");
    }
}
