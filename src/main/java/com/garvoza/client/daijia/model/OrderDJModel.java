/*
 * Fetches one page of the signed-in passenger's daijia orders through the daijia wxService and
 * passes the call through RxSchedulers.io, as the other models here do.
 */
package com.garvoza.client.daijia.model;

import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.base.Config;
import com.garvoza.client.daijia.api.Api;
import com.garvoza.client.daijia.contract.OrderDJContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;

import rx.Observable;

import static com.garvoza.client.daijia.util.DJUtil.APP_ID;
import static com.garvoza.client.lib.http.RxSchedulers.io;
import static com.garvoza.client.daijia.util.DJUtil.sign;

public class OrderDJModel implements OrderDJContract.ODJModel {

    @Override
    public Observable<Page<DJOrder>> queryOrders(int page, int rows) {
        // A missing memberID falls back to 0, so a request still goes out with passengerId 0
        // rather than failing on the device.
        long passengerId = App.getMyPreferences().getLong("memberID", 0);
        // The sign is built from the passengerId pair, not the orderId pair that DJUtil.sign uses,
        // because passengerId is the only id this call sends.
        return io(Api.getInstance().wxService.queryDJOrders(passengerId, page, rows, Config.APP_KEY, APP_ID,
                SecurityUtils.getSign("passengerId", passengerId)));
    }
}
