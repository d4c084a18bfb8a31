/*
 * Fetches one page of the logged-in passenger's zhuanche orders for the paged order list.
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.OrderZCContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

public class OrderZCModel implements OrderZCContract.OZCModel {

    /**
     * All statuses: status is sent empty.
     */
    @Override
    public Observable<Page<ZCOrder>> queryOrders(int page, int rows) {
        long passengerId = App.getMyPreferences().getLong("memberID", 0);
        // The member id is read from preferences on each call, falling back to 0. The null in
        // third place is the status.
        return io(Api.getInstance().zcService.queryZCOrders(passengerId, page, null, rows, Config.APP_KEY));
    }
}
