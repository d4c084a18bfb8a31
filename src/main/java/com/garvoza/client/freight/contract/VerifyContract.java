package com.garvoza.client.freight.contract;

import com.garvoza.client.freight.entry.FreRequest;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * 确认货运订单: submits the filled order.
 */
public interface VerifyContract {

    interface VerifyView extends BaseView {
        void showLoading();

        void dismissLoading();

        void createSucceed();

        /**
         * The member has an order still running or not paid, so no new one is made.
         */
        void noOrderCompete();
    }

    interface VerifyModel extends BaseModel {
        Observable<Object> createOrder(FreRequest freRequest);
    }

    abstract class Presenter extends BasePresenter<VerifyModel, VerifyView> {
        public abstract void createOrder(FreRequest freRequest);
    }
}
