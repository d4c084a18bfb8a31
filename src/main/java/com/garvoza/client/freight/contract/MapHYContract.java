/*
 * Defines the freight home map screen. Its view shows nearby drivers, truck types and events. Its
 * model extends HYWithoutContract.HYWModel, inheriting that model's calls, and adds a
 * nearby-driver query. The presenter declares one query for each thing the view shows.
 */
package com.garvoza.client.freight.contract;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

/**
 * 货运首页 (map mode): the truck types, the vans near the start and the events.
 */
public interface MapHYContract {

    interface MHYView extends BaseView {
        void showDriver(List<Driver> drivers);

        void showTypes(List<FreightType> types);

        void showEvents(List<Event> events);
    }

    interface MHYModel extends HYWithoutContract.HYWModel {
        /**
         * The position is passed latitude first, and truckTypeId narrows the nearby drivers to one
         * truck type.
         */
        Observable<List<Driver>> queryNearDrivers(double lat, double lng, long truckTypeId);
    }

    abstract class Presenter extends BasePresenter<MHYModel, MHYView> {
        public abstract void queryFreightType();

        public abstract void queryEvent();

        public abstract void queryNearDrivers(double lat, double lng, long truckTypeId);
    }
}
