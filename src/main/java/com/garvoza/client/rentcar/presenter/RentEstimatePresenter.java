/*
 * Submits a star rating and a text review for a rent order with loading shown. The view then gets
 * either rateSucceed or the exception's message.
 */
package com.garvoza.client.rentcar.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.rentcar.contract.RentEstimateContract;

public class RentEstimatePresenter extends BasePresenter<RentEstimateContract.Model, RentEstimateContract.RentEstimateView> {

    @Override
    public void onStart() {
    }

    public void rate(long orderId, float stars, String content) {
        mView.showLoading();
        // Stars and content are passed as given, with no range or empty check here.
        mRxManager.add(mModel.rate(orderId, stars, content).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                mView.rateSucceed();
            }
        }));
    }
}
