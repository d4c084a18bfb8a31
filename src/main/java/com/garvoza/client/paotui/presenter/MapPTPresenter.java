/*
 * Feeds the errand map screen three independent loads from the model: the errand types, the
 * drivers near a point and the events. Each result goes to the matching view method, and every
 * subscription is kept in mRxManager with the presenter's others. The three loads differ only in
 * how a failure reaches the screen.
 */
package com.garvoza.client.paotui.presenter;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.paotui.contract.MapPTContract;
import com.garvoza.client.paotui.entry.PTType;

import java.util.List;

public class MapPTPresenter extends MapPTContract.Presenter {

    @Override
    public void queryErrandType() {
        mRxManager.add(mModel.queryErrandType()
                .subscribe(new EObserver<List<PTType>>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                        // null puts the view in its retry state.
                        mView.showTypes(null);
                    }

                    @Override
                    public void onNext(List<PTType> types) {
                        mView.showTypes(types);
                    }
                }));
    }

    @Override
    public void queryNearDrivers(double lat, double lng) {
        mRxManager.add(mModel.queryNearDrivers(lat, lng)
                .subscribe(new EObserver<List<Driver>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed driver load is silent: the view just gets null, with no
                        // message.
                        mView.showDriver(null);
                    }

                    @Override
                    public void onNext(List<Driver> drivers) {
                        mView.showDriver(drivers);
                    }
                }));
    }

    @Override
    public void queryEvent() {
        mRxManager.add(mModel.queryEvent()
                .subscribe(new EObserver<List<Event>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed event load only prints the stack trace, so the view keeps
                        // whatever events it already showed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<Event> events) {
                        mView.showEvents(events);
                    }
                }));
    }

    /**
     * There is nothing to start here; every load waits for the view to ask.
     */
    @Override
    public void onStart() {
    }
}
