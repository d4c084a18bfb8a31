package com.garvoza.client.freight.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.freight.api.Api;
import com.garvoza.client.freight.entry.HYOrder;

import rx.Observable;

import static com.garvoza.client.freight.utils.HYUtil.APP_ID;
import static com.garvoza.client.freight.utils.HYUtil.sign;
import static com.garvoza.client.lib.http.RxSchedulers.io;

/**
 * The calls the freight order screens share.
 */
public class ComModel {

    /**
     * One freight order, delivered on the main thread.
     */
    public Observable<HYOrder> queryHYOrder(long orderId) {
        return io(Api.getInstance().wxService.findHYOne(orderId, Config.APP_KEY, sign(orderId), APP_ID));
    }
}
