/*
 * Shows a single order read-only: it brackets the model's query with loading calls and passes the
 * order, or null on failure, to the view.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.freight.contract.OrderReviewContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;

public class OrderReviewPresenter extends OrderReviewContract.Presenter {

    @Override
    public void queryOrder(long orderId) {
        mView.showLoading();
        mRxManager.add(mModel.queryOrder(orderId).subscribe(new EObserver<HYOrder>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                // No order is stored in this presenter, so every query result goes only to the
                // view.
                mView.showOrderInfo(null);
            }

            @Override
            public void onNext(HYOrder order) {
                mView.dismissLoading();
                mView.showOrderInfo(order);
            }
        }));
    }

    @Override
    public void onStart() {
    }
}
