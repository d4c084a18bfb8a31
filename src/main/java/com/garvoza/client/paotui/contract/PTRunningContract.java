package com.garvoza.client.paotui.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.paotui.entry.PTOrder;

import rx.Observable;

/**
 * Following a running errand order: its state and runner, reloaded on each push.
 */
public interface PTRunningContract {

    interface RView extends BaseView {
        /** null when the order could not be had. */
        void setOrderInfo(PTOrder order);

        void showLoading();

        void dismissLoading();
    }

    interface RModel extends BaseModel {
        Observable<PTOrder> findOne(long orderId);

        Observable<Object> reminderOrder(long orderId);
    }

    abstract class Presenter extends BasePresenter<RModel, RView> {
        public abstract void findOne(long orderId);

        public abstract void reminderOrder(long orderId);

        public abstract PTOrder getOrder();
    }
}
