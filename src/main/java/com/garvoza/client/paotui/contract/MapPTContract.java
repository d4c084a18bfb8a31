package com.garvoza.client.paotui.contract;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.paotui.entry.PTType;

import java.util.List;

import rx.Observable;

/**
 * The errand tab, with or without a map: the errand types, the runners near the start and the
 * events.
 */
public interface MapPTContract {

    interface MPTView extends BaseView {
        /**
         * null when the types could not be had, empty when there are none.
         */
        void showTypes(List<PTType> types);

        void showDriver(List<Driver> list);

        void showEvents(List<Event> events);
    }

    interface MPTModel extends BaseModel {
        Observable<List<PTType>> queryErrandType();

        Observable<List<Driver>> queryNearDrivers(double lat, double lng);

        Observable<List<Event>> queryEvent();
    }

    abstract class Presenter extends BasePresenter<MPTModel, MPTView> {
        public abstract void queryErrandType();

        public abstract void queryNearDrivers(double lat, double lng);

        public abstract void queryEvent();
    }
}
