/*
 * Loads the truck types for the company id stored in preferences, and the freight events, each as
 * an observable delivered on the Android main thread.
 */
package com.garvoza.client.freight.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.model.EMModel;
import com.garvoza.client.freight.api.Api;
import com.garvoza.client.freight.contract.HYWithoutContract;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.DataException;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HYWithoutModel implements HYWithoutContract.HYWModel{
    @Override
    public Observable<List<FreightType>> queryFreightType() {
        SharedPreferences sp = App.getMyPreferences();
        // A missing "companyId" preference reads as 0. That case ends in onError with a
        // DataException, as a failed request does.
        long companyId = sp.getLong("companyId", 0);
        if (companyId==0)return Observable.error(new DataException("company id error",-998));

        // The app key and company id are sent unsigned, and the result passes through
        // sTransformer2 rather than the sTransformer used by the other models.
        return Api.getInstance().wxService.queryTruckType(Config.APP_KEY,companyId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<FreightType>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Event>> queryEvent() {
        // Event lookup is handed to a new EMModel on each call, with freight as the service name.
        EMModel emModel = new EMModel();
        return emModel.queryEventByService("freight");
    }
}
