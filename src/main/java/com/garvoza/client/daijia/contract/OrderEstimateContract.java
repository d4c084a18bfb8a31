/*
 * Contract for the rating screen. The model loads one order and uploads a review. The view shows
 * the order, toggles a loading state and is told when the review succeeded.
 */
package com.garvoza.client.daijia.contract;

import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * Contract for rating the driver of a finished daijia order.
 */
public interface OrderEstimateContract {

    interface OEModel extends BaseModel {
        Observable<DJOrder> queryDJOrder(long orderId);

        Observable<Object> uploadDJReview(long orderId, double score, String content, long employId, String phone);
    }

    interface OEView extends BaseView {
        void showOrderInfo(DJOrder order);

        void showLoading();

        void dismissLoading();

        void evaluateSucceed();
    }

    abstract class Presenter extends BasePresenter<OEModel, OEView> {
        public abstract void queryOrder(long orderId);

        /**
         * Only the stars and comment come from the view, so the presenter must hold the order id,
         * employId and phone that uploadDJReview also takes.
         */
        public abstract void uploadReview(double stars, String comment);
    }
}
