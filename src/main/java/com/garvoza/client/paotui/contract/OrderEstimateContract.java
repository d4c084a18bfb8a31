/*
 * Rating a finished order. The model reads the order and posts the review. The view shows the
 * order, a loading state, and success. The presenter's uploadReview takes only stars and comment,
 * so it must supply the order id, runner id and phone to the model itself.
 */
package com.garvoza.client.paotui.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.paotui.entry.PTOrder;

import rx.Observable;

/**
 * Rating the runner of a finished errand order.
 */
public interface OrderEstimateContract {

    interface OEModel extends BaseModel {
        Observable<PTOrder> queryOrder(long orderId);

        Observable<Object> uploadReview(long orderId, double score, String content, long employId, String phone);
    }

    interface OEView extends BaseView {
        void showOrderInfo(PTOrder order);

        void showLoading();

        void dismissLoading();

        void evaluateSucceed();
    }

    abstract class Presenter extends BasePresenter<OEModel, OEView> {
        public abstract void queryOrder(long orderId);

        public abstract void uploadReview(float stars, String comment);
    }
}
