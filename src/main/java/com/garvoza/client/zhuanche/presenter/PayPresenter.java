/*
 * Drives the payment of one zhuanche order: it loads the order's pay info, starts the chosen
 * payment way, and reports completion through view.orderComplete. Balance and sign are settled
 * directly by finishTask. WeChat, Alipay and union pay only launch the outside payment, and their
 * completion is found by checkTask polling the order status every 1.5 s; a successful pay-info
 * load starts that polling if it is not already running. mOrderId, set by loadPayInfo, is used by
 * every later call, so loadPayInfo must run before pay or addTips. The finished and mPolling flags
 * and the handler's queue keep polling from repeating, or from reporting after finishTask or
 * destruction.
 */
package com.garvoza.client.zhuanche.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.PayContract;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.pay.Payer;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.widget.MToast;

import org.json.JSONObject;

import rx.Observable;

/**
 * Also the Alipay listener: the Payer started in aliPay reports its outcome back through
 * payResult.
 */
public class PayPresenter extends PayContract.Presenter implements Payer.OnAlipayListener {


    /**
     * Bound to the thread that builds the presenter; it runs checkTask, and finishTask and
     * onDestroy empty it.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by loadPayInfo and read by every later request, including each poll made through
     * checkTask.
     */
    private long mOrderId;
    /**
     * Set once finishTask succeeds, so a status check still in flight neither polls nor reports.
     */
    private boolean finished;
    /**
     * True while a checkTask polling chain is running.
     */
    private boolean mPolling;
    /**
     * Milliseconds between a status answer (false or an error) and the next check.
     */
    private final static int DELAYED_INTERVAL = 1500;

    @Override
    public void loadPayInfo(long orderId) {
        this.mOrderId = orderId;
        Observable<PayOrderInfo> payInfoObservable = mModel.loadPayInfo(orderId);
        // With a null observable nothing loads and no polling starts; the view keeps its current
        // state.
        if (payInfoObservable == null) {
            return;
        }
        mView.showLoading();
        mRxManager.add(payInfoObservable
                .subscribe(new EObserver<PayOrderInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                        // A failed load does not start polling.
                        mView.showPayInfo(null);
                    }

                    @Override
                    public void onNext(PayOrderInfo payOrderInfo) {
                        if (payOrderInfo != null) {
                            // A successful load starts polling the order status through
                            // checkTask unless it is already running. A null result shows an
                            // error and does not poll.
                            if (!mPolling) {
                                mPolling = true;
                                mHandler.post(checkTask);
                            }
                        } else {
                            MToast.showToast(App.getInstance(), R.string.data_error);
                        }
                        mView.dismissLoading();
                        // This also runs for a null result, so the view gets the same
                        // showPayInfo(null) as on an error.
                        mView.showPayInfo(payOrderInfo);
                    }
                }));
    }

    @Override
    public void pay(Activity activity, int payType) {
        // Unknown type codes are ignored. Here 3 is balance and 4 is sign, as PayActivity sets
        // them (the reverse of ZhuanChePresenterImpl.prePay).
        switch (payType) {
            case 1:     // WeChat
                wxPay(activity);
                break;
            case 2:     // Alipay
                aliPay(activity);
                break;
            case 3:     // Balance
                finishTask("balance");
                break;
            case 4:     // Sign
                finishTask("sign");
                break;
            case 5:     // Union pay
                unionPay(activity);
                break;
            default:
                break;
        }
    }

    @Override
    public void addTips(double tips) {
        // The tip is added to the order loaded last (mOrderId); on failure the amount shown stays
        // unchanged.
        mRxManager.add(mModel.addTips(tips,mOrderId)
                    .subscribe(new EObserver<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            mView.showMsg(ExceptionUtil.message(e));
                        }

                        @Override
                        public void onNext(Object o) {
                            // Reloads the pay info so the view shows the amount with the tip
                            // added. Polling already running is not started again.
                            loadPayInfo(mOrderId);
                        }
                    })
        );
    }

    /** WeChat pay */
    private void wxPay(final Activity activity) {
        // This only starts the WeChat client with the server's prepay data; the result is not
        // reported here, and the status polling picks it up.
        Observable<JSONObject> payObservable = mModel.wxPay(mOrderId);
        mView.showLoading();
        mRxManager.add(payObservable
                .subscribe(new EObserver<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        mView.dismissLoading();
                        Payer weixinPrepay = new Payer();
                        weixinPrepay.wxPay(activity, jsonObject, "order_pay");
                    }
                })
        );
    }

    /** Alipay */
    private void aliPay(final Activity activity) {
        Observable<PayInfo> payObservable = mModel.alipayPay(mOrderId);
        mView.showLoading();
        mRxManager.add(payObservable
                .subscribe(new EObserver<PayInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(PayInfo payInfo) {
                        mView.dismissLoading();
                        if (payInfo != null) {
                            Payer alipay = new Payer();
                            // Passing PayPresenter.this as the listener makes Alipay's outcome
                            // arrive in payResult.
                            alipay.alipay(activity, payInfo.url, PayPresenter.this);
                        } else {
                            MToast.showToast(App.getInstance(), R.string.data_error);
                        }
                    }
                })
        );
    }

    /** Union pay */
    private void unionPay(final Context context) {
        mView.showLoading();
        Observable<String> payObservable = mModel.unionPay(mOrderId,"zhuanche");
        mRxManager.add(payObservable
                .subscribe(new EObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(String string) {
                        mView.dismissLoading();
                        // The union pay outcome does not come back to this presenter; the status
                        // polling finds it.
                        Payer.payUnionPay(context, string);
                    }
                })
        );
    }

    /**
     * pay finish task
     *
     * @param payWay type(sign,balance)
     */
    private void finishTask(String payWay) {
        // Balance and sign are settled on the server by this call alone, with no outside app.
        Observable<Object> observable = mModel.finishTask(mOrderId, payWay);
        if (observable == null) {
            return;
        }
        mView.showLoading();

        mRxManager.add(observable
                    .subscribe(new EObserver<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            mView.dismissLoading();
                            mView.showMsg(ExceptionUtil.message(e));
                        }

                        @Override
                        public void onNext(Object o) {
                            // The order matters: finished is set before the handler is cleared, so
                            // a status request already in flight can neither repost checkTask nor
                            // report the order a second time.
                            finished = true;
                            mHandler.removeCallbacksAndMessages(null);
                            mView.dismissLoading();
                            mView.orderComplete(mOrderId);
                        }
                    })
        );
    }

    /** check order pay status */
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // Reads mOrderId when it runs, not when it was posted.
            checkIsComplete(mOrderId);
        }
    };

    private void checkIsComplete(long orderId) {
        Observable<Boolean> observable = mModel.checkStatus(orderId);
        mRxManager.add(observable
                .subscribe(new EObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed check retries after the same interval, so errors never end the
                        // polling; only finishTask, onDestroy or a true answer stop it.
                        if (finished) return;
                        mHandler.postDelayed(checkTask,DELAYED_INTERVAL);
                    }

                    @Override
                    public void onNext(Boolean o) {
                        if (finished) return;
                        // Example: if the answers are false, false, true, checkTask is reposted
                        // twice at 1.5 s each, so orderComplete comes about 3 s plus three request
                        // times after the load. Resetting mPolling lets a later loadPayInfo start
                        // polling again.
                        if (o) {
                            mPolling = false;
                            mView.orderComplete(mOrderId);
                        } else {
                            mHandler.postDelayed(checkTask,DELAYED_INTERVAL);
                        }
                    }
                }));
    }

    @Override
    public void payResult(String resultStatus) {
        int tips = Payer.getAlipayTips(resultStatus);
        mView.showMsg(App.getMyString(tips));
        // Only status "9000" switches the view to waiting for the result; any other status just
        // shows its message.
        if (TextUtils.equals(resultStatus, "9000")) {
            mView.setPayResultLoading(true);
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending checkTask posts so that no poll starts after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStart() {

    }
}
