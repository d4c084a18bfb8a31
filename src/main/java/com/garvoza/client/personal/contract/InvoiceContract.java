/*
 * Declares the invoice-request screen: the model fetches, by phone, the money still open to
 * invoicing and submits a request with money and memo; the presenter offers both actions, and the
 * view shows the limit, loading and success.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * 申请发票
 */
public interface InvoiceContract {

    interface IModel extends BaseModel {
        /**
         * The money the member may still ask an invoice for.
         */
        Observable<Double> queryLimit(String phone);

        Observable<Object> applyForInvoice(String phone, double money, String memo);
    }

    interface IView extends BaseView {
        void showLoading();

        void dismissLoading();

        void setLimitMoney(double money);

        void applySucceed();
    }

    /**
     * setMV hands it the IModel and IView.
     */
    abstract class Presenter extends BasePresenter<IModel, IView> {
        public abstract void getLimit(String phone);

        public abstract void applyForInvoice(String phone, double money, String remark);
    }
}
