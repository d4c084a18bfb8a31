/*
 * Fetches one page of the stored member's line orders from the zhuanxian service, wrapped by
 * RxSchedulers.io.
 */
package com.garvoza.client.zhuanxian.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanxian.api.Api;
import com.garvoza.client.zhuanxian.contract.OrderZXContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

public class OrderZXModel implements OrderZXContract.OZXModel {

    @Override
    public Observable<Page<ZXOrder>> queryOrders(int page, int rows) {
        // When no memberID is stored, the id is 0 and the request still goes out with it.
        long passengerId = App.getMyPreferences().getLong("memberID", 0);
        return io(Api.getInstance().zxService.queryZXOrders(passengerId, page, rows, Config.APP_KEY));
    }
}
