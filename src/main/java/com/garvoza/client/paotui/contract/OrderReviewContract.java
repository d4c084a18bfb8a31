/*
 * Shows an already rated order. The model only reads the order by id, and the view shows it with a
 * loading state around the request. Unlike the rating contract, there is no write call.
 */
package com.garvoza.client.paotui.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.paotui.entry.PTOrder;

import rx.Observable;

/**
 * The review of a rated errand order.
 */
public interface OrderReviewContract {

    interface ORModel extends BaseModel {
        Observable<PTOrder> queryOrder(long orderId);
    }

    interface ORView extends BaseView {
        void showOrderInfo(PTOrder order);

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<ORModel, ORView> {
        public abstract void queryOrder(long orderId);
    }
}
