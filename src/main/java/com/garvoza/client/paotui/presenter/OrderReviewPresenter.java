/*
 * Loads one order for the review screen and shows a loading state during the request. On failure
 * the view gets the message and then null in place of an order. On success it gets the order.
 */
package com.garvoza.client.paotui.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.paotui.contract.OrderReviewContract;
import com.garvoza.client.paotui.entry.PTOrder;

public class OrderReviewPresenter extends OrderReviewContract.Presenter {

    @Override
    public void queryOrder(long orderId) {
        mView.showLoading();
        mRxManager.add(mModel.queryOrder(orderId).subscribe(new EObserver<PTOrder>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                mView.showOrderInfo(null);
            }

            @Override
            public void onNext(PTOrder order) {
                mView.dismissLoading();
                mView.showOrderInfo(order);
            }
        }));
    }

    @Override
    public void onStart() {
    }
}
