/*
 * Loads the current member's lost records page by page and deletes a record by id; both calls
 * subscribe on the io scheduler and observe on the main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.MyLostRecordContract;
import com.garvoza.client.personal.entry.Lost;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyLostRecordModel implements MyLostRecordContract.MLRCModel {
    @Override
    public Observable<Page<Lost>> queryLostAndFound(int pageNo, int pageSize) {
        // The member id is read from preferences at each call, defaulting to 0 when none is
        // stored.
        return Api.getInstance().djService.queryLostAndFound(App.getMyPreferences().getLong("memberID", 0), pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<Lost>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> delete(long id) {
        // Deletion sends only the entry id, with no member id or token.
        return Api.getInstance().djService.deteleLost(id)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
