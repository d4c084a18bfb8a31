/*
 * Fetches the collected driver list for the view and removes one entry by its employ id. Each
 * request is added to mRxManager, and a successful delete chains a new queryCollect, so the view
 * is redrawn from the model's list rather than edited in place.
 */
package com.garvoza.client.zhuanche.presenter;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.zhuanche.contract.CollectDriverContract;

import java.util.List;

public class CollectDriverPresenter extends CollectDriverContract.Presenter {

    @Override
    public void queryCollect() {
        // A failure shows the message and then calls loadFail. showDrivers is not called in that
        // case.
        mRxManager.add(mModel.queryCollect().subscribe(new EObserver<List<Driver>>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
                mView.loadFail();
            }

            @Override
            public void onNext(List<Driver> drivers) {
                mView.showDrivers(drivers);
            }
        }));
    }

    /**
     * Once deleted, the list is fetched again.
     */
    @Override
    public void deleteCollect(long employId) {
        // Only a failed delete is reported here. The refreshed list reaches the view through
        // queryCollect's showDrivers.
        mRxManager.add(mModel.deleteCollect(employId).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                queryCollect();
            }
        }));
    }

    @Override
    public void onStart() {
    }
}
