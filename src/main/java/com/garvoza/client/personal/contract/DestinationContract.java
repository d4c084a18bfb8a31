/*
 * Pairs a model that saves a Site as the usual address with a view that shows loading and the
 * current place. The presenter has to provide both the current-place lookup and the save.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * 常用目的地
 */
public interface DestinationContract {

    interface DCModel extends BaseModel {
        Observable<Object> updateUsuallyAddress(Site site);
    }

    interface DView extends BaseView {
        void showLoading();

        void dismissLoading();

        /**
         * Receives the Site the presenter found; the activity keeps it for a later tap that saves
         * it.
         */
        void showCurrentPlace(Site site);
    }

    abstract class Presenter extends BasePresenter<DCModel, DView> {
        /**
         * The place of the stored location, by reverse geocoding.
         */
        public abstract void queryCurrentPlace();

        public abstract void updateUsuallyAddress(Site site);
    }
}
