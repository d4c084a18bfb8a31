/*
 * loadPayInfo records the order id and, once a bill arrives, starts checkTask. checkTask asks for
 * the payment status and re-posts itself on mHandler until the answer is paid or finishTask ends
 * the order. pay needs that id first, and by payType chooses one of three SDK payments or one of
 * two server-side completions. SDK payments never close the screen themselves; the poll notices
 * the payment and calls orderComplete. onDestroy drops any queued check.
 */
package com.garvoza.client.paotui.presenter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.pay.Payer;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.paotui.contract.PayContract;

import org.json.JSONObject;

/**
 * Loads the bill, pays it the chosen way and, while the screen is open, checks every 1.5 s whether
 * the order has been paid (by an SDK payment the server heard of).
 */
public class PayPresenter extends PayContract.Presenter implements Payer.OnAlipayListener {

    /**
     * The delay in milliseconds between status checks, counted from each answer, so checks in one
     * chain do not overlap.
     */
    private static final int DELAYED_INTERVAL = 1500;

    /**
     * Created on the presenter's thread, whose looper runs checkTask and its re-posts.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set only by loadPayInfo, which must therefore run before pay, finishTask or checkTask use
     * the id.
     */
    private long mOrderId;
    /**
     * Set once finishTask succeeds, so a status check still in flight neither polls nor reports.
     */
    private boolean finished;

    @Override
    public void loadPayInfo(long orderId) {
        mOrderId = orderId;
        mView.showLoading();
        mRxManager.add(mModel.loadPayInfo(orderId).subscribe(new EObserver<PayOrderInfo>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                mView.showPayInfo(null);
            }

            @Override
            public void onNext(PayOrderInfo info) {
                mView.dismissLoading();
                if (info != null) {
                    // Polling starts only for a non-null bill, and the first check runs as soon as
                    // the looper reaches it.
                    mHandler.post(checkTask);
                }
                mView.showPayInfo(info);
            }
        }));
    }

    @Override
    public void pay(final Activity activity, int payType) {
        // Values 1 to 5 select wxPay, alipay, balance, sign and union pay; any other value does
        // nothing.
        switch (payType) {
            case 1:
                mView.showLoading();
                mRxManager.add(mModel.wxPay(mOrderId).subscribe(new PayObserver<JSONObject>() {
                    @Override
                    public void onNext(JSONObject order) {
                        mView.dismissLoading();
                        new Payer().wxPay(activity, order, "order_pay");
                    }
                }));
                break;
            case 2:
                mView.showLoading();
                mRxManager.add(mModel.alipayPay(mOrderId).subscribe(new PayObserver<PayInfo>() {
                    @Override
                    public void onNext(PayInfo info) {
                        mView.dismissLoading();
                        new Payer().alipay(activity, info.url, PayPresenter.this);
                    }
                }));
                break;
            case 3:
                // Balance and sign complete the order on the server without any SDK step.
                finishTask("balance");
                break;
            case 4:
                finishTask("sign");
                break;
            case 5:
                mView.showLoading();
                mRxManager.add(mModel.unionPay(mOrderId).subscribe(new PayObserver<String>() {
                    @Override
                    public void onNext(String tn) {
                        mView.dismissLoading();
                        Payer.payUnionPay(activity, tn);
                    }
                }));
                break;
            default:
                break;
        }
    }

    private void finishTask(String payWay) {
        mView.showLoading();
        mRxManager.add(mModel.finishTask(mOrderId, payWay).subscribe(new PayObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // finished is set before the handler is cleared, so a check whose answer is still
                // on its way stops instead of re-posting.
                finished = true;
                mHandler.removeCallbacksAndMessages(null);
                mView.dismissLoading();
                mView.orderComplete(mOrderId);
            }
        }));
    }

    private abstract class PayObserver<T> extends EObserver<T> {
        @Override
        public void onError(Throwable e) {
            mView.dismissLoading();
            mView.showMsg(ExceptionUtil.message(e));
        }
    }

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            mRxManager.add(mModel.checkStatus(mOrderId).subscribe(new EObserver<Boolean>() {
                @Override
                public void onError(Throwable e) {
                    // Errors keep the poll going, so one failed request does not stop the
                    // checking.
                    if (finished) return;
                    mHandler.postDelayed(checkTask, DELAYED_INTERVAL);
                }

                @Override
                public void onNext(Boolean paid) {
                    if (finished) return;
                    // null counts as unpaid; once the order is paid, no further check is posted.
                    if (paid != null && paid) {
                        mView.orderComplete(mOrderId);
                    } else {
                        mHandler.postDelayed(checkTask, DELAYED_INTERVAL);
                    }
                }
            }));
        }
    };

    @Override
    public void payResult(String resultStatus) {
        mView.showMsg(App.getMyString(Payer.getAlipayTips(resultStatus)));
        if (TextUtils.equals(resultStatus, "9000")) {
            // Only the view's waiting state changes here; the order completes when a later check
            // finds it paid.
            mView.setPayResultLoading(true);
        }
    }

    @Override
    public void onDestroy() {
        // Clears any queued check before the base teardown.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStart() {
    }
}
