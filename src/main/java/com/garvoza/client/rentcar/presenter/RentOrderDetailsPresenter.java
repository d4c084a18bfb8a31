/*
 * Backs the rent order details screen. Cancelling an order shows loading and then either
 * cancelSucceed or an error message. The shop's phone is loaded quietly into a public field that
 * the screen reads later.
 */
package com.garvoza.client.rentcar.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.rentcar.contract.RentOrderDetailsContract;

public class RentOrderDetailsPresenter extends BasePresenter<RentOrderDetailsContract.Model, RentOrderDetailsContract.OrderDetailsView> {

    /**
     * The order's shop phone, once queryPhone has loaded it.
     */
    public String shopPhone;

    @Override
    public void onStart() {
    }

    public void queryPhone(long shopId) {
        // No loading and no message. A failure only prints the stack trace, leaving shopPhone null
        // or at its earlier value, so readers of the field must allow for that.
        mRxManager.add(mModel.queryPhone(shopId).subscribe(new EObserver<String>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(String phone) {
                // Set asynchronously, so a read made before the answer arrives still sees the old
                // value.
                shopPhone = phone;
            }
        }));
    }

    public void cancelRentOrder(long orderId) {
        mView.showLoading();
        mRxManager.add(mModel.cancel(orderId).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                mView.cancelSucceed();
            }
        }));
    }
}
