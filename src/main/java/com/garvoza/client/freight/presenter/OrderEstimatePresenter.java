/*
 * Loads an order for rating and keeps the loaded copy, so the later rating is posted against that
 * order's id rather than one passed in by the view.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.freight.contract.OrderEstimateContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;

public class OrderEstimatePresenter extends OrderEstimateContract.Presenter {

    /**
     * Set only by a successful queryOrder; a later failed query leaves the earlier order in place.
     */
    private HYOrder mOrder;

    @Override
    public void queryOrder(long orderId) {
        mView.showLoading();
        mRxManager.add(mModel.queryOrder(orderId).subscribe(new EObserver<HYOrder>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                // showOrderInfo gets null on failure, so the view must handle a missing order.
                mView.showOrderInfo(null);
            }

            @Override
            public void onNext(HYOrder order) {
                mView.dismissLoading();
                mOrder = order;
                mView.showOrderInfo(order);
            }
        }));
    }

    /**
     * Does nothing until queryOrder has delivered the order.
     */
    @Override
    public void uploadReview(float stars, String content) {
        if (mOrder == null) {
            return;
        }
        mView.showLoading();
        // The float stars widen to the model's double score, so 4.5f is sent as 4.5.
        mRxManager.add(mModel.uploadReview(mOrder.id, stars, content).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                // On failure the kept order stays, so the user can submit the rating again.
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
