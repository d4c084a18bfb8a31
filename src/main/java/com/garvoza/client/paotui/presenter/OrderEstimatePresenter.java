/*
 * Backs the order rating screen: it loads the order, keeps it in mOrder, and then sends the review
 * for that order. queryOrder must succeed before uploadReview does anything, because the review
 * takes the order id and employId from the loaded order.
 */
package com.garvoza.client.paotui.presenter;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.paotui.contract.OrderEstimateContract;
import com.garvoza.client.paotui.entry.PTOrder;

public class OrderEstimatePresenter extends OrderEstimateContract.Presenter {

    private PTOrder mOrder;

    @Override
    public void queryOrder(long orderId) {
        mView.showLoading();
        mRxManager.add(mModel.queryOrder(orderId).subscribe(new EObserver<PTOrder>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                // The view gets null in place of an order, and mOrder keeps any order that was
                // loaded earlier.
                mView.showOrderInfo(null);
            }

            @Override
            public void onNext(PTOrder order) {
                mView.dismissLoading();
                mOrder = order;
                mView.showOrderInfo(order);
            }
        }));
    }

    /**
     * Does nothing until the order has been loaded.
     */
    @Override
    public void uploadReview(float stars, String comment) {
        if (mOrder == null) {
            return;
        }
        mView.showLoading();
        // The phone comes from the app preferences under "phone" and is null if it was never
        // saved. stars and comment are passed through as given.
        mRxManager.add(mModel.uploadReview(mOrder.orderId, stars, comment, mOrder.employId,
                App.getMyPreferences().getString("phone", null)).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                mView.evaluateSucceed();
            }
        }));
    }

    @Override
    public void onStart() {
    }
}
