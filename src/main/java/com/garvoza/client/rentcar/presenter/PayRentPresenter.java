/*
 * Loads a rent order and pays for it by WeChat, Alipay or balance. queryOrderById must run before
 * pay, because it stores the order id that every pay request sends. setActivity must run before a
 * WeChat or Alipay payment, since the Payer starts from that activity. Each request shows loading
 * and is added to mRxManager; on error it hides loading and shows the exception's message.
 * Alipay's outcome comes back through payResult.
 */
package com.garvoza.client.rentcar.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.pay.Payer;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.contract.RentPayContract;
import com.garvoza.client.rentcar.entry.RentOrder;

import org.json.JSONObject;

import rx.Observable;

public class PayRentPresenter extends BasePresenter<RentPayContract.Model, RentPayContract.PayView> implements Payer.OnAlipayListener {
    private Activity activity;
    private long orderId;

    @Override
    public void onStart() {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void queryOrderById(long id) {
        // Stored before the query starts, so pay uses this id even when loading the order fails.
        orderId = id;
        mView.showLoading();
        mRxManager.add(mModel.queryOrder(id).subscribe(new EObserver<RentOrder>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(RentOrder rentOrder) {
                mView.dismissLoading();
                mView.setOrderInfo(rentOrder);
            }
        }));
    }

    /**
     * @param payType 1 WeChat, 2 Alipay, 3 balance
     */
    public void pay(int payType, double money) {
        // Any other payType does nothing: no loading is shown and no request is made.
        if (payType == 1) {
            call(mModel.wxPay(orderId, money), new Done<JSONObject>() {
                @Override
                void done(JSONObject order) {
                    // No paySucceed here; the server's order JSON is only handed to WeChat with
                    // the tag "rent_pay".
                    new Payer().wxPay(activity, order, "rent_pay");
                }
            });
        } else if (payType == 2) {
            call(mModel.aliPay(orderId, money), new Done<PayInfo>() {
                @Override
                void done(PayInfo payInfo) {
                    // A null pay info is shown as a data error rather than as a failed request.
                    if (payInfo == null) {
                        mView.showMsg(App.getMyString(R.string.data_error));
                    } else {
                        new Payer().alipay(activity, payInfo.url, PayRentPresenter.this);
                    }
                }
            });
        } else if (payType == 3) {
            call(mModel.balancePay(orderId, money), new Done<Object>() {
                @Override
                void done(Object o) {
                    mView.paySucceed();
                }
            });
        }
    }

    @Override
    public void payResult(String resultStatus) {
        // Only the status "9000" counts as success. Any other status, null included, shows the tip
        // string that Payer maps it to.
        if (TextUtils.equals(resultStatus, "9000")) {
            mView.paySucceed();
        } else {
            mView.showMsg(App.getMyString(Payer.getAlipayTips(resultStatus)));
        }
    }

    /**
     * Shared observer for the three pay calls: it hides the loading that call showed, then either
     * hands the value to done or shows the error message.
     */
    private abstract class Done<T> extends EObserver<T> {
        abstract void done(T t);

        @Override
        public void onError(Throwable e) {
            mView.dismissLoading();
            mView.showMsg(ExceptionUtil.message(e));
        }

        @Override
        public void onNext(T t) {
            mView.dismissLoading();
            done(t);
        }
    }

    private <T> void call(Observable<T> observable, Done<T> done) {
        mView.showLoading();
        mRxManager.add(observable.subscribe(done));
    }
}
