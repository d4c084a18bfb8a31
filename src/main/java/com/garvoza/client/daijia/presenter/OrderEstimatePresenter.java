/*
 * Loads one order for the view and uploads a star rating and comment for it; a review needs the
 * order from a successful queryOrder.
 */
package com.garvoza.client.daijia.presenter;

import com.garvoza.client.daijia.contract.OrderEstimateContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;

public class OrderEstimatePresenter extends OrderEstimateContract.Presenter {

    /**
     * Set only by a successful queryOrder; a later failed query leaves the previous order in
     * place.
     */
    private DJOrder mOrder;

    @Override
    public void queryOrder(long orderId) {
        mView.showLoading();
        mRxManager.add(mModel.queryDJOrder(orderId)
                .subscribe(new EObserver<DJOrder>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                        // On failure the view still gets a showOrderInfo call, with null.
                        mView.showOrderInfo(null);
                    }

                    @Override
                    public void onNext(DJOrder order) {
                        mView.dismissLoading();
                        mOrder = order;
                        mView.showOrderInfo(order);
                    }
                }));
    }

    /**
     * Does nothing until an order has loaded. Sends the order id, its employId and the stored
     * "phone" preference, which is null when no phone is stored.
     */
    @Override
    public void uploadReview(double stars, String comment) {
        if (mOrder == null) {
            return;
        }
        DJOrder order = mOrder;
        String phone = App.getMyPreferences().getString("phone", null);
        mView.showLoading();
        mRxManager.add(mModel.uploadDJReview(order.id,stars,comment,order.employId,phone)
                .subscribe(new EObserver<Object>() {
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
