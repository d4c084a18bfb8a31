/*
 * Supplies the running-order screen's model calls as RxJava observables. Each method builds one
 * service request, for the place lookup, order fetch, reminder or tip, signing some of them over
 * the values they send. The request subscribes on the IO scheduler, passes through the shared
 * RxSchedulers transformer and delivers its result on the Android main thread. The class holds no
 * state, so the calls can come in any order.
 */
package com.garvoza.client.freight.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.freight.api.Api;
import com.garvoza.client.freight.contract.HYRunningContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.entry.HYPlace;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HYRunModel implements HYRunningContract.RModel {

    @Override
    public Observable<HYPlace> queryPlace(long orderId) {

        Observable<HYPlace> observable;

        // Ids of zero or below skip the network: the subscriber gets one null place and neither a
        // completion nor an error.
        if (orderId<=0) {
            // No valid id: emit an empty place without calling the service
            observable = Observable.create(new Observable.OnSubscribe<HYPlace>() {
                @Override
                public void call(Subscriber<? super HYPlace> subscriber) {
                    subscriber.onNext(null);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }else {
            // The signature is computed over the order id under the key employId plus the app key,
            // and querHYPlace then receives that same id and key alongside the sign.
            Map<String,String> params=new HashMap<>();
            params.put("employId", String.valueOf(orderId));
            params.put("appKey", Config.APP_KEY);
            String sign = SecurityUtils.getSign(params);

            observable=Api.getInstance().wxService
                    .querHYPlace(orderId, Config.APP_KEY, sign, "YOUR_APP_ID")
                    .subscribeOn(Schedulers.io())
                    .compose(RxSchedulers.sTransformer())
                    .observeOn(AndroidSchedulers.mainThread());
        }


        return observable;
    }

    @Override
    public Observable<HYOrder> findOne(long orderId) {
        // A new ComModel is made on each call; the order query itself lives there, and this method
        // only hands back its observable.
        ComModel comModel = new ComModel();
        return comModel.queryHYOrder(orderId);
    }

    @Override
    public Observable<Object> reminderOrder(long orderId) {
        // Signed over the app key and the order id, the same two values reminder receives next to
        // the sign.
        Map<String,String> params=new HashMap<>();
        params.put("appKey", Config.APP_KEY);
        params.put("orderId", String.valueOf(orderId));
        String sign = SecurityUtils.getSign(params);

        Observable<Object> observable=Api.getInstance().wxService
                .reminder(orderId,Config.APP_KEY,sign,"YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    @Override
    public Observable<Object> addTips(double tips, long orderId) {
        // No signature is built here, and the only argument that differs from PayModel.addTips is
        // the literal 1, where that method passes 2.
        Observable<Object> observable = com.garvoza.client.freight.api.Api.getInstance().wxService
                .setPaymentMoney(Config.APP_KEY,1,tips,orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
}
