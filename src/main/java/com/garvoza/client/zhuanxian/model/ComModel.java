/*
 * Loads one line order by id together with the app key, wrapped by RxSchedulers.io, for the
 * screens that need the full order.
 */
package com.garvoza.client.zhuanxian.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.zhuanxian.api.Api;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

/**
 * Calls the zhuanxian screens share.
 */
public class ComModel {

    public Observable<ZXOrder> queryZXOrder(long orderId) {
        return io(Api.getInstance().zxService.findZXOne(orderId, Config.APP_KEY));
    }
}
