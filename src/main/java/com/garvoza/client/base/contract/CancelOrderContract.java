/*
 * Defines the MVP contract for cancelling an order: the view shows loading, the model cancels by
 * service type and id, and the view is told of success.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * 取消订单. type: 1 daijia, 2 zhuanche, 3 paotui, 4 freight, 5 zhuanxian.
 */
public interface CancelOrderContract {

    interface COCView extends BaseView {
        /**
         * CancelOrderPresenter calls dismissLoading on both the success and the error path.
         */
        void showLoading();

        void dismissLoading();

        void cancelSucceed();
    }

    abstract class Presenter extends BasePresenter<COCModel, COCView> {
        public abstract void cancelOrder(int type, long orderId, String reason);
    }

    interface COCModel extends BaseModel {
        Observable<Object> cancelOrder(int type, long orderId, String reason);
    }
}
