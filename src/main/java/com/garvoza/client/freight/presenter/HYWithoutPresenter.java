/*
 * Loads freight types and events from the model and gives each list to the view, cast to HYWYView.
 * A freight-type error shows a message and passes null to showTypes, but an event error is only
 * printed.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.base.entry.Event;
import com.garvoza.client.freight.contract.HYWithoutContract;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;

import java.util.List;

import rx.Observer;

public class HYWithoutPresenter extends HYWithoutContract.Presenter {


    @Override
    public void queryFreightType() {
        // A plain rx Observer is used, so onCompleted must be written; it is empty.
        mRxManager.add(((HYWithoutContract.HYWModel)mModel).queryFreightType()
                .subscribe(new Observer<List<FreightType>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                        ((HYWithoutContract.HYWYView)mView).showTypes(null);
                    }

                    @Override
                    public void onNext(List<FreightType> freightTypes) {
                        ((HYWithoutContract.HYWYView)mView).showTypes(freightTypes);
                    }
                }));
    }

    @Override
    public void queryEvent() {
        mRxManager.add(((HYWithoutContract.HYWModel)mModel).queryEvent()
                .subscribe(new EObserver<List<Event>>() {
                    // A failed event load shows no message and leaves the view unchanged.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<Event> events) {
                        ((HYWithoutContract.HYWYView)mView).showEvents(events);
                    }
                }));
    }


    /**
     * No setup is needed before the two queries.
     */
    @Override
    public void onStart() {

    }
}
