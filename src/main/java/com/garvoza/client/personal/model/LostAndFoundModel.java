/*
 * Fetches one page of the public lost-and-found list, subscribing on the io scheduler and
 * observing on the main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.LostAndFoundContract;
import com.garvoza.client.personal.entry.Lost;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LostAndFoundModel implements LostAndFoundContract.LAFModel {
    @Override
    public Observable<Page<Lost>> queryLostCenter(int pageNo, int pageSize) {
        // The first argument is null, so no member id from preferences is sent here, and no token
        // or timestamp either.
        return Api.getInstance().djService.queryLostCenter(null, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<Lost>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
