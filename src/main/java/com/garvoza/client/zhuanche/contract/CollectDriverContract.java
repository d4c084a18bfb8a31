/*
 * Declares the favourite-driver screen. The presenter asks the model for the list or for a
 * removal, and the view gets either the drivers through showDrivers or a call to loadFail.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

/**
 * 常乘司机: the member's favourite drivers.
 */
public interface CollectDriverContract {

    interface CDModel extends BaseModel {
        Observable<List<Driver>> queryCollect();

        /**
         * employId names the driver to remove. The stream emits Object, so callers only learn
         * whether the call succeeded or failed.
         */
        Observable<Object> deleteCollect(long employId);
    }

    interface CDView extends BaseView {
        void showDrivers(List<Driver> drivers);

        void loadFail();
    }

    abstract class Presenter extends BasePresenter<CDModel, CDView> {
        public abstract void queryCollect();

        public abstract void deleteCollect(long employId);
    }
}
