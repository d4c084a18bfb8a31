/*
 * Binds a coupon to the user from a code and password. The phone number is read from preferences
 * on each call; if there is none, nothing happens and no loading indicator appears. On success the
 * view shows a confirmation and closes the screen; on error it shows the exception's message.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.BindCouponContract;

import rx.Observer;

/**
 * 绑定优惠券Presenter
 */
public class BindCouponPresenter extends BindCouponContract.Presenter {

    @Override
    public void onStart() {

    }

    @Override
    public void bindCoupon(String code, String password) {
        String phone = App.getMyPreferences().getString("phone", null);
        if (phone != null) {
            mView.showLoading();
            mRxManager.add(mModel.bindCoupon(phone, code, password).subscribe(new Observer<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // The loading indicator is dismissed on both the error and the success path,
                    // because showLoading ran before subscribing.
                    mView.dismissLoading();
                    mView.showMsg(ExceptionUtil.message(e));
                }

                @Override
                public void onNext(Object o) {
                    mView.dismissLoading();
                    mView.showMsg(App.getMyString(R.string.p_bind_succeed));
                    mView.finishActivity();
                }
            }));
        }
    }
}
