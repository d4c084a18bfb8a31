package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.personal.contract.InvoiceContract;

/**
 * 申请发票：先取可开票金额，再提交申请
 */
public class InvoicePresenter extends InvoiceContract.Presenter {

    @Override
    public void onStart() {
    }

    @Override
    public void getLimit(String phone) {
        mView.showLoading();
        mRxManager.add(mModel.queryLimit(phone).subscribe(new EObserver<Double>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Double money) {
                mView.dismissLoading();
                mView.setLimitMoney(money == null ? 0 : money);
            }
        }));
    }

    @Override
    public void applyForInvoice(String phone, double money, String remark) {
        mView.showLoading();
        mRxManager.add(mModel.applyForInvoice(phone, money, remark).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                mView.applySucceed();
            }
        }));
    }
}
