/*
 * Defines the rating round trip: the model loads a ZXOrder by id and uploads a score and content
 * for an order id. The presenter queries the order and uploads the stars and comment, while the
 * view shows the order, a loading state and success.
 */
package com.garvoza.client.zhuanxian.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

import rx.Observable;

/**
 * Rating the driver of a paid line order.
 */
public interface OrderEstimateContract {

    interface OEModel extends BaseModel {
        Observable<ZXOrder> queryZXOrder(long orderId);

        Observable<Object> uploadZXReview(long orderId, double score, String content);
    }

    interface OEView extends BaseView {
        void showOrderInfo(ZXOrder order);

        void showLoading();

        void dismissLoading();

        void evaluateSucceed();
    }

    abstract class Presenter extends BasePresenter<OEModel, OEView> {
        public abstract void queryOrder(long orderId);

        public abstract void uploadReview(double stars, String comment);
    }
}
