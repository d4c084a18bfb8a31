/*
 * Defines how one order is fetched and shown read-only: the presenter's queryOrder asks the model
 * for the order by id, brackets the request with showLoading and dismissLoading, and hands the
 * result to showOrderInfo.
 */
package com.garvoza.client.freight.contract;

import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * The review of a rated freight order.
 */
public interface OrderReviewContract {

    interface ORView extends BaseView {
        void showOrderInfo(HYOrder order);

        void showLoading();

        void dismissLoading();
    }

    interface ORModel extends BaseModel {
        Observable<HYOrder> queryOrder(long orderId);
    }

    abstract class Presenter extends BasePresenter<ORModel, ORView> {
        public abstract void queryOrder(long orderId);
    }
}
