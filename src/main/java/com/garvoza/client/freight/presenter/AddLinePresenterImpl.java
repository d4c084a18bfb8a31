/*
 * Saves a named route through the model, showing a loading state until the server answers and then
 * reporting success or the error text to the view.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.freight.contract.AddLineContract;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;

import java.util.ArrayList;

public class AddLinePresenterImpl extends AddLineContract.Presenter {

    @Override
    public void saveLine(String name, ArrayList<WayPoint> points) {
        mView.showLoading();
        mRxManager.add(mModel.saveLine(name, points).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                // Loading is dismissed on both paths, so the spinner closes whether the save
                // succeeds or fails.
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                mView.saveResult(true);
            }
        }));
    }

    @Override
    public void onStart() {
    }
}
