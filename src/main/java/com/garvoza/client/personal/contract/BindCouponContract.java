package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * 绑定优惠券
 */
public interface BindCouponContract {

    interface BCModel extends BaseModel {
        /**
         * Binds the coupon of the code (and its key) to the member of the phone.
         */
        Observable<Object> bindCoupon(String phone, String code, String password);
    }

    interface BCView extends BaseView {
        void showLoading();

        void dismissLoading();

        void finishActivity();
    }

    abstract class Presenter extends BasePresenter<BCModel, BCView> {
        public abstract void bindCoupon(String code, String password);
    }
}
