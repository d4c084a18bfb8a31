/*
 * Reads and saves the passenger's tags through the service, identified only by the stored member
 * id and the app key; both calls subscribe on the io scheduler and observe on the main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Like;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.FavorContract;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Model
 * <p>获取和上传乘客偏好</p>
 */

public class FavorModel implements FavorContract.FModel {

    /**
     * Read once when the model is created, so a member id stored later is not seen by this
     * instance; 0 is used when none is stored.
     */
    private long passengerId = App.getMyPreferences().getLong("memberID", 0);


    @Override
    public Observable<List<Like>> queryTags() {
        // Unlike the phone-based models, these calls send no timestamp or token.
        return Api.getInstance().djService.queryLikes(passengerId, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<Like>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> commitTags(String tags) {
        return Api.getInstance().djService.updateLikes(passengerId, tags, Config.APP_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
