/*
 * Cancels an order through the model, showing a loading state while the request runs. On error the
 * view gets the exception's message; on success it gets cancelSucceed.
 */
package com.garvoza.client.base.presenter;

import com.garvoza.client.base.contract.CancelOrderContract;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;

public class CancelOrderPresenter extends CancelOrderContract.Presenter {

    @Override
    public void cancelOrder(int type, long orderId, String reason) {
        mView.showLoading();
        mRxManager.add(mModel.cancelOrder(type, orderId, reason).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                // Loading is dismissed before the message, so the message does not appear under a
                // loading view.
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                mView.cancelSucceed();
            }
        }));
    }

    /**
     * Nothing loads at start; work begins only with cancelOrder.
     */
    @Override
    public void onStart() {
    }
}
