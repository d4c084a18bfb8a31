/*
 * Loads one daijia order for the review screen. It shows loading, asks the model, then dismisses
 * loading and hands the view either the order or null. onStart does nothing, so this presenter
 * starts no work until queryOrder is called.
 */
package com.garvoza.client.daijia.presenter;

import com.garvoza.client.daijia.contract.OrderReviewContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;

public class OrderReviewPresenter extends OrderReviewContract.Presenter {

    @Override
    public void queryOrder(long orderId) {
        mView.showLoading();
        mRxManager.add(mModel.queryDJOrder(orderId).subscribe(new EObserver<DJOrder>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                // The view gets null after an error, just as it would for an empty reply, so both
                // cases reach showOrderInfo.
                mView.showOrderInfo(null);
            }

            @Override
            public void onNext(DJOrder order) {
                mView.dismissLoading();
                mView.showOrderInfo(order);
            }
        }));
    }

    @Override
    public void onStart() {
    }
}
