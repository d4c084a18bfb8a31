/*
 * Defines loading a finished freight order and sending its review: the view gets loading calls,
 * the order and a success signal.
 */
package com.garvoza.client.freight.contract;

import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * Rating the driver of a finished freight order.
 */
public interface OrderEstimateContract {

    interface OEView extends BaseView {
        void showOrderInfo(HYOrder order);

        void showLoading();

        void dismissLoading();

        void evaluateSucceed();
    }

    interface OEModel extends BaseModel {
        Observable<HYOrder> queryOrder(long orderId);

        Observable<Object> uploadReview(long orderId, double score, String content);
    }

    abstract class Presenter extends BasePresenter<OEModel, OEView> {
        public abstract void queryOrder(long orderId);

        /**
         * The presenter's uploadReview takes float stars and no order id, while the model takes an
         * orderId and a double score. The id must therefore come from state the presenter keeps
         * from queryOrder.
         */
        public abstract void uploadReview(float stars, String content);
    }
}
