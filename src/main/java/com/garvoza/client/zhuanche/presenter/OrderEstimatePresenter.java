/*
 * Loads one order for the rating screen and keeps it in mOrder, then sends a star rating and
 * comment for that order. Both calls bracket the request with showLoading and dismissLoading.
 * queryOrder must succeed first, since uploadReview takes the id from mOrder.
 */
package com.garvoza.client.zhuanche.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.zhuanche.contract.OrderEstimateContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

public class OrderEstimatePresenter extends OrderEstimateContract.Presenter {

    private ZCOrder mOrder;

    @Override
    public void queryOrder(long orderId) {
        mView.showLoading();
        mRxManager.add(mModel.queryOrder(orderId).subscribe(new EObserver<ZCOrder>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                // The view gets null on failure, while mOrder keeps any order from an earlier
                // successful call.
                mView.showOrderInfo(null);
            }

            @Override
            public void onNext(ZCOrder order) {
                mView.dismissLoading();
                // Saved for uploadReview, which uses mOrder.id rather than an id from its caller.
                mOrder = order;
                mView.showOrderInfo(order);
            }
        }));
    }

    /**
     * Does nothing until queryOrder has delivered the order.
     */
    @Override
    public void uploadReview(double stars, String comment) {
        if (mOrder == null) {
            return;
        }
        mView.showLoading();
        mRxManager.add(mModel.uploadReview(mOrder.id, stars, comment).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                // Only success calls evaluateSucceed. On error the loading is dismissed and the
                // message shown, and the review can be sent again.
                mView.evaluateSucceed();
            }
        }));
    }

    @Override
    public void onStart() {
    }
}
