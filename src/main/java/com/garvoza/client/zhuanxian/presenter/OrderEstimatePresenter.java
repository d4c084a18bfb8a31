/*
 * Loads a finished line order for rating and uploads the rating against it. queryOrder must
 * succeed first, because the order it stores in mOrder is where uploadReview gets its id. Both
 * calls show loading, register their subscription with mRxManager, and dismiss loading whether
 * they succeed or fail.
 */
package com.garvoza.client.zhuanxian.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.zhuanxian.contract.OrderEstimateContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

public class OrderEstimatePresenter extends OrderEstimateContract.Presenter {

    private ZXOrder mOrder;

    @Override
    public void queryOrder(long orderId) {
        mView.showLoading();
        mRxManager.add(mModel.queryZXOrder(orderId).subscribe(new EObserver<ZXOrder>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                // On failure the view is still handed an order, as null, so it learns the load
                // ended without data.
                mView.showOrderInfo(null);
            }

            @Override
            public void onNext(ZXOrder order) {
                mView.dismissLoading();
                // Stored for uploadReview, which needs its id; until this runs, a review tap is
                // ignored.
                mOrder = order;
                mView.showOrderInfo(order);
            }
        }));
    }

    /**
     * Does nothing until the order has loaded.
     */
    @Override
    public void uploadReview(double stars, String comment) {
        if (mOrder == null) {
            return;
        }
        mView.showLoading();
        mRxManager.add(mModel.uploadZXReview(mOrder.id, stars, comment).subscribe(new EObserver<Object>() {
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

    /**
     * Nothing needs starting here; the work begins only when queryOrder is called.
     */
    @Override
    public void onStart() {
    }
}
