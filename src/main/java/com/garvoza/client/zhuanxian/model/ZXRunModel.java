/*
 * Supplies the data calls for a special-line order in progress: the place lookup, the order
 * itself, a reminder and a tip. Each network call runs on the io scheduler and is observed on the
 * Android main thread.
 */
package com.garvoza.client.zhuanxian.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.api.Api;
import com.garvoza.client.zhuanxian.contract.ZXRunningContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.entry.ZXPlace;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZXRunModel implements ZXRunningContract.RModel {

    @Override
    public Observable<ZXPlace> queryPlace(long orderId) {
        return Api.getInstance().djService
                .queryPlace(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZXOrder> findOne(long orderId) {
        // Delegates to a fresh ComModel on each call, so the order query and its scheduling follow
        // ComModel.queryZXOrder.
        ComModel model = new ComModel();
        return model.queryZXOrder(orderId);
    }

    @Override
    public Observable<Object> reminderOrder(long orderId) {
        return Api.getInstance().zxService
                .reminder(orderId, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> addTips(double tips, long orderId) {
        return Api.getInstance().zxService
                .setPaymentMoney(2, tips, orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
