/*
 * Declares the rating screen. The presenter loads the order by id through the model and shows it,
 * then sends a score and a text review. The view brackets the upload with showLoading and
 * dismissLoading, and is told of success through evaluateSucceed.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import rx.Observable;

/**
 * Contract for rating the driver of a finished zhuanche order.
 */
public interface OrderEstimateContract {

    interface OEModel extends BaseModel {
        Observable<ZCOrder> queryOrder(long orderId);

        Observable<Object> uploadReview(long orderId, double score, String content);
    }

    interface OEView extends BaseView {
        void showOrderInfo(ZCOrder order);

        void showLoading();

        void dismissLoading();

        void evaluateSucceed();
    }

    abstract class Presenter extends BasePresenter<OEModel, OEView> {
        public abstract void queryOrder(long orderId);

        /**
         * Unlike the model's uploadReview, this takes no order id, so the presenter has to keep
         * the id from its own state, such as the one given to queryOrder.
         */
        public abstract void uploadReview(double stars, String comment);
    }
}
