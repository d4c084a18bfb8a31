/*
 * Feeds the running-order screen: reloads the order, polls the driver's position, adds a tip,
 * sends a reminder, and fetches the trip's share path. Every call except getLineShareUrl uses io.
 * That one sets its own schedulers so it can turn the reply into a plain String.
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.exception.DataException;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.RunningContract;
import com.garvoza.client.zhuanche.entry.LineResult;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.entry.ZCPlace;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static com.garvoza.client.lib.http.RxSchedulers.io;

public class RunningModel implements RunningContract.RModel {

    @Override
    public Observable<ZCOrder> findOne(long orderId) {
        return io(Api.getInstance().zcService.findZCOne(orderId, Config.APP_KEY, ZhuanCheModelImpl.serverUrl()));
    }

    @Override
    public Observable<ZCPlace> queryPlace(long employId) {
        return io(Api.getInstance().djService.queryDriverPlace(employId, Config.APP_KEY));
    }

    @Override
    public Observable<Object> addTips(double tips, long orderId) {
        return io(Api.getInstance().zcService.setPaymentMoney(Config.APP_KEY, 1, tips, orderId));
    }

    @Override
    public Observable<String> getLineShareUrl(long orderId) {
        // The request runs on the IO scheduler, the map runs there too, and results are delivered
        // on the Android main thread.
        return Api.getInstance().djService.getLineShareUrl(orderId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<LineResult, String>() {
                    @Override
                    public String call(LineResult result) {
                        // A null reply becomes a DataException with code -1, so subscribers get
                        // onError instead of a null. A non-null reply whose url is null still
                        // passes through as null.
                        if (result == null) {
                            throw new DataException("no share url", -1);
                        }
                        return result.url;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> reminderOrder(long orderId) {
        return io(Api.getInstance().zcService.reminderOrder(orderId, Config.APP_KEY));
    }
}
