/*
 * Drives the order payment screen: it loads the payment details, starts the chosen payment channel
 * and polls the server until the order reports complete. loadPayInfo must run first, because it
 * stores the order id that every other call uses. The first successful load posts checkTask to a
 * Handler. Each status check then re-posts it 1500 ms later until the order is complete or
 * finishTask succeeds, and onDestroy removes anything still queued. All subscriptions are kept in
 * mRxManager.
 */
package com.garvoza.client.zhuanxian.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.pay.Payer;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.contract.PayContract;

import org.json.JSONObject;

import rx.Observable;

public class PayPresenter extends PayContract.Presenter implements Payer.OnAlipayListener {

    /**
     * Delay in milliseconds between one status answer and the next check.
     */
    private static final int DELAYED_INTERVAL = 1500;

    private long mOrderId;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the presenter.
     */
    private Handler mHandler = new Handler();

    /**
     * True once the status poll chain has been started, so a reload does not start another.
     */
    private boolean mPolling;
    /**
     * Set once finishTask succeeds, so a status check still in flight neither polls nor reports.
     */
    private boolean finished;

    /**
     * Reads mOrderId when it runs, not when it is posted, so it always checks the most recently
     * loaded order.
     */
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkIsComplete(mOrderId);
        }
    };

    @Override
    public void loadPayInfo(long id) {
        // Stored before the request, so pay, addTips and the poll use this id even if the load
        // fails.
        mOrderId = id;

        Observable<PayOrderInfo> observable = mModel.loadPayInfo(id);
        mView.showLoading();
        mRxManager.add(observable.subscribe(new EObserver<PayOrderInfo>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                // The view still receives null after the error message is shown.
                mView.showPayInfo(null);
            }

            @Override
            public void onNext(PayOrderInfo info) {
                if (info != null) {
                    // mPolling is never cleared, so a reload after addTips keeps the running chain
                    // rather than starting a second one.
                    if (!mPolling) {
                        mPolling = true;
                        mHandler.post(checkTask);
                    }
                } else {
                    MToast.showToast(App.getInstance(), R.string.data_error);
                }
                mView.dismissLoading();
                mView.showPayInfo(info);
            }
        }));
    }

    @Override
    public void pay(Activity activity, int payType) {
        // Code 1 calls wxPay, 2 calls aliPay, 3 calls finishTask("balance"), 4 calls
        // finishTask("sign") and 5 calls unionPay; any other value does nothing.
        switch (payType) {
            case 1:
                wxPay(activity);
                break;
            case 2:
                aliPay(activity);
                break;
            case 3:
                finishTask("balance");
                break;
            case 4:
                finishTask("sign");
                break;
            case 5:
                unionPay(activity);
                break;
        }
    }

    @Override
    public void addTips(double tips) {
        mRxManager.add(mModel.addTips(tips, mOrderId).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                // Reloads the payment details so the view shows data fetched after the tip is set;
                // polling is not restarted because mPolling stays true.
                loadPayInfo(mOrderId);
            }
        }));
    }

    private void wxPay(final Activity activity) {
        Observable<JSONObject> observable = mModel.wxPay(mOrderId);
        mView.showLoading();
        mRxManager.add(observable.subscribe(new EObserver<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(JSONObject json) {
                mView.dismissLoading();
                Payer payer = new Payer();
                // The order JSON from the model reaches Payer unchanged, including null, together
                // with the fixed tag "order_pay".
                payer.wxPay(activity, json, "order_pay");
            }
        }));
    }

    private void aliPay(final Activity activity) {
        Observable<PayInfo> observable = mModel.alipayPay(mOrderId);
        mView.showLoading();
        mRxManager.add(observable.subscribe(new EObserver<PayInfo>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(PayInfo data) {
                mView.dismissLoading();
                if (data != null) {
                    Payer payer = new Payer();
                    // This presenter is passed as the listener, so the outcome comes back through
                    // payResult.
                    payer.alipay(activity, data.url, PayPresenter.this);
                } else {
                    MToast.showToast(App.getInstance(), R.string.data_error);
                }
            }
        }));
    }

    private void unionPay(final Context context) {
        mView.showLoading();
        mRxManager.add(mModel.unionPay(mOrderId, "zhuanxian").subscribe(new EObserver<String>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(String data) {
                mView.dismissLoading();
                // The response string is handed directly to Payer.payUnionPay.
                Payer.payUnionPay(context, data);
            }
        }));
    }

    private void finishTask(String style) {
        Observable<Object> observable = mModel.finishTask(mOrderId, style);
        if (observable != null) {
            mView.showLoading();
            mRxManager.add(observable.subscribe(new EObserver<Object>() {
                @Override
                public void onError(Throwable e) {
                    mView.dismissLoading();
                    mView.showMsg(ExceptionUtil.message(e));
                }

                @Override
                public void onNext(Object o) {
                    // Set before the handler is cleared, so a status response already in flight
                    // returns early instead of re-posting or reporting completion a second time.
                    finished = true;
                    mHandler.removeCallbacksAndMessages(null);
                    mView.dismissLoading();
                    mView.orderComplete(mOrderId);
                }
            }));
        }
    }

    @Override
    public void payResult(String resultCode) {
        // The message for any result code comes from Payer.getAlipayTips; only code "9000" also
        // switches the view to its result-loading state.
        int msgId = Payer.getAlipayTips(resultCode);
        mView.showMsg(App.getMyString(msgId));
        if (TextUtils.equals(resultCode, "9000")) {
            mView.setPayResultLoading(true);
        }
    }

    private void checkIsComplete(long orderId) {
        Observable<Boolean> observable = mModel.checkStatus(orderId);
        mRxManager.add(observable.subscribe(new EObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // An error keeps the poll going at the same interval unless finishTask has already
                // succeeded.
                if (finished) return;
                mHandler.postDelayed(checkTask, DELAYED_INTERVAL);
            }

            @Override
            public void onNext(Boolean isComplete) {
                if (finished) return;
                // A true answer ends the chain, because nothing re-posts checkTask; false
                // schedules the next check 1500 ms later.
                if (isComplete) {
                    mView.orderComplete(mOrderId);
                } else {
                    mHandler.postDelayed(checkTask, DELAYED_INTERVAL);
                }
            }
        }));
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        // Queued checks are removed before the base onDestroy, so no poll runs after teardown.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
