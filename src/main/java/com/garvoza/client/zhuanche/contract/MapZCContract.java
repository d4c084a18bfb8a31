/*
 * Declares the map home screen. The presenter asks the model for drivers near a point and for
 * events, and passes the lists to the view. The airport and station lookups report back through
 * searchResult, whose flag tells which kind of place the Site is. Only drivers and events have
 * model methods here.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

/**
 * 专车地图首页: nearby drivers, events, and the airport or station of the mode.
 */
public interface MapZCContract {

    interface MZCView extends BaseView {
        void showDriver(List<Driver> drivers);

        /**
         * @param flag 1 the airport, 2 the station
         */
        void searchResult(Site site, int flag);

        void showEvents(List<Event> events);
    }

    interface MZCModel extends BaseModel {
        Observable<List<Driver>> queryZhuanCheDriver(double lat, double lng);

        Observable<List<Event>> queryEvent();
    }

    abstract class Presenter extends BasePresenter<MZCModel, MZCView> {
        public abstract void queryNearDrivers(double lat, double lng);

        public abstract void queryEvent();

        public abstract void queryAirport();

        public abstract void queryTrainStation();
    }
}
