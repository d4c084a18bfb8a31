/*
 * Each query subscribes to the model, registers the subscription with mRxManager and forwards the
 * result to the view; since onStart does nothing, none of them runs unless the screen calls it.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.freight.contract.MapHYContract;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;

import java.util.List;

/**
 * Presenter of the map-mode freight tab: the truck types, the vans near the start and the events.
 */
public class MapHYPresenter extends MapHYContract.Presenter {

    @Override
    public void queryFreightType() {
        mRxManager.add(mModel.queryFreightType().subscribe(new EObserver<List<FreightType>>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
                // The view receives null after an error, so showTypes must accept a null list.
                mView.showTypes(null);
            }

            @Override
            public void onNext(List<FreightType> types) {
                mView.showTypes(types);
            }
        }));
    }

    @Override
    public void queryEvent() {
        mRxManager.add(mModel.queryEvent().subscribe(new EObserver<List<Event>>() {
            @Override
            public void onError(Throwable e) {
                // Event failures are only printed; the user sees no message and showEvents is not
                // called.
                e.printStackTrace();
            }

            @Override
            public void onNext(List<Event> events) {
                mView.showEvents(events);
            }
        }));
    }

    /**
     * A failed query shows no vans.
     */
    @Override
    public void queryNearDrivers(double lat, double lng, long truckTypeId) {
        mRxManager.add(mModel.queryNearDrivers(lat, lng, truckTypeId).subscribe(new EObserver<List<Driver>>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
                // showDriver must therefore accept null as well as a list.
                mView.showDriver(null);
            }

            @Override
            public void onNext(List<Driver> drivers) {
                // An empty list from the server is passed on as is, not turned into null.
                mView.showDriver(drivers);
            }
        }));
    }

    @Override
    public void onStart() {
    }
}
