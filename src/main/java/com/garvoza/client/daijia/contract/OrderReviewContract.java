/*
 * Read-only counterpart of the rating contract: the model loads one order by id, and the view
 * shows it while toggling a loading state. There is no upload step.
 */
package com.garvoza.client.daijia.contract;

import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * Contract for the review of a rated daijia order.
 */
public interface OrderReviewContract {

    interface ORModel extends BaseModel {
        Observable<DJOrder> queryDJOrder(long orderId);
    }

    interface ORView extends BaseView {
        void showOrderInfo(DJOrder order);

        void showLoading();

        void dismissLoading();
    }

    abstract class Presenter extends BasePresenter<ORModel, ORView> {
        public abstract void queryOrder(long orderId);
    }
}
