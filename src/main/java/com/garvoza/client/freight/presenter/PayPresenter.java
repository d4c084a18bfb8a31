/*
 * Handles payment of one freight order. loadPayInfo records the order id and shows the payment
 * info. On the first successful load it starts a status poll that calls checkStatus and posts
 * itself again every 1.5 s until the server reports completion. pay dispatches by type: WeChat,
 * Alipay and UnionPay fetch payment data and hand it to Payer, while balance and sign call
 * finishTask directly. A successful finishTask sets finished and removes queued checks, and the
 * Alipay result code returns through payResult.
 */
package com.garvoza.client.freight.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.contract.PayContract;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.pay.Payer;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.widget.MToast;

import org.json.JSONObject;

import rx.Observable;

/**
 * 支付P
 */

public class PayPresenter extends PayContract.Presenter implements Payer.OnAlipayListener{

    /**
     * Made without a looper argument, so it posts to the looper of the thread that builds the
     * presenter, and every poll step runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Milliseconds to wait before the next status check after a check that was not complete or
     * failed.
     */
    private static final int DELAYED_INTERVAL = 1500;
    /**
     * Set by loadPayInfo and used by every later request, including the poll task, so loadPayInfo
     * must come first.
     */
    private long mOrderId; //订单id
    /**
     * Set by the first successful load, which starts the one polling chain.
     */
    private boolean polling;
    /**
     * Set once finishTask succeeds, so a status check still in flight neither polls nor reports.
     */
    private boolean finished;
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // mOrderId is read when the task runs, so the check uses the id of the latest
            // loadPayInfo.
            checkIsComplete(mOrderId);
        }
    };

    @Override
    public void onStart() {

    }

    @Override
    public void loadPayInfo(long orderId) {
        this.mOrderId = orderId;
        mView.showLoading();
        Observable<PayOrderInfo> payInfo = ((PayContract.PModel) mModel).loadPayInfo(orderId);
        mRxManager.add(payInfo.subscribe(new EObserver<PayOrderInfo>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                mView.showPayInfo(null);
            }

            @Override
            public void onNext(PayOrderInfo payInfo) {
                if (payInfo != null) {
                    // Only the first load starts polling; the reload after a tip keeps that chain.
                    if (!polling) {
                        polling = true;
                        mHandler.post(checkTask);   //开始循环监听支付状态
                    }
                } else {
                    // A null result shows a toast and does not start polling; showPayInfo still
                    // receives null.
                    MToast.showToast(App.getInstance(), R.string.data_error);
                }
                mView.dismissLoading();
                mView.showPayInfo(payInfo);
            }
        }));
    }

    /**支付
     * @param activity
     * @param payType 1 微信 2 支付宝 3 余额 4 签单 5银联
     */
    @Override
    public void pay(Activity activity, int payType) {
        // Any payType outside 1 to 5 does nothing.
        switch (payType) {
            case 1://微信
                wxPay(activity);
                break;
            case 2://支付宝
                aliPay(activity);
                break;
            case 3://余额
                finishTask("balance");
                break;
            case 4://签单
                finishTask("sign");
                break;
            case 5://银联
                unionPay(activity);
                break;
        }
    }

    /**
     * 追加小费
     * @param price
     */
    @Override
    public void addTips(double price) {
        mRxManager.add(((PayContract.PModel) mModel).addTips(price, mOrderId)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        // Reloads to show the new amount; the polling flag keeps this reload from
                        // starting a second chain.
                        loadPayInfo(mOrderId);
                    }
                }));
    }

    private void wxPay(Activity activity) {
        Observable<JSONObject> wxPay = ((PayContract.PModel) mModel).wxPay(mOrderId);
        // A null observable ends the call before loading is shown.
        if (wxPay == null) {
            return;
        }
        mView.showLoading();
        mRxManager.add(wxPay.subscribe(new EObserver<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                mView.dismissLoading();
                new Payer().wxPay(activity, jsonObject, "order_pay");
            }
        }));
    }

    private void aliPay(Activity activity) {
        //获取支付宝支付信息
        Observable<PayInfo> payInfoObservable = ((PayContract.PModel) mModel).alipayPay(mOrderId);
        mView.showLoading();
        mRxManager.add(payInfoObservable.subscribe(new EObserver<PayInfo>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(PayInfo payInfo) {
                mView.dismissLoading();
                if (payInfo != null) {
                    Payer payer = new Payer();
                    // The result comes back through payResult, because this presenter is the
                    // listener.
                    payer.alipay(activity, payInfo.url, PayPresenter.this);
                } else {
                    MToast.showToast(App.getInstance(), R.string.data_error);
                }
            }
        }));
    }


    /**银联支付*/
    private void unionPay(Context context) {
        mView.showLoading();
        mRxManager.add(((PayContract.PModel) mModel).unionPay(mOrderId, "freight").subscribe(new EObserver<String>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(String payData) {
                mView.dismissLoading();
                Payer.payUnionPay(context, payData);
            }
        }));
    }

    /**完成任务*/
    private void finishTask(String type) {
        // type is "balance" or "sign", as passed by pay.
        Observable<Object> payInfo = ((PayContract.PModel) mModel).finishTask(mOrderId, type);
        mView.showLoading();
        mRxManager.add(payInfo.subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                finished = true;
                // A null token removes every pending callback, including the queued checkTask.
                mHandler.removeCallbacksAndMessages(null);      //关闭支付状态监听
                mView.dismissLoading();
                mView.orderComplete(mOrderId);
            }
        }));
    }

    /**检测是否完成*/
    private void checkIsComplete(long orderId) {
        Observable<Boolean> check = ((PayContract.PModel) mModel).checkStatus(orderId);
        // A null observable schedules no repost, so the poll chain stops here.
        if (check == null) {
            return;
        }
        mRxManager.add(check.subscribe(new EObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // An error retries after the interval unless finishTask has already succeeded.
                if (finished) {
                    return;
                }
                mHandler.postDelayed(checkTask, DELAYED_INTERVAL);
            }

            @Override
            public void onNext(Boolean isComplete) {
                if (finished) {
                    return;
                }
                // When the order is complete nothing is reposted, so the chain ends and
                // orderComplete is called once from here.
                if (isComplete) {
                    mView.orderComplete(mOrderId);
                } else {
                    mHandler.postDelayed(checkTask, DELAYED_INTERVAL);
                }
            }
        }));
    }

    /**支付结果*/
    @Override
    public void payResult(String resultCode) {
        // Payer maps the result code to a string resource shown to the user.
        int tips = Payer.getAlipayTips(resultCode);
        mView.showMsg(App.getMyString(tips));
        /**这里只返回支付结果,但最终支付是否成功以服务端的异步通知为准*/
        if (TextUtils.equals(resultCode, "9000")) {
            mView.setPayResultLoading(true);
        }
    }

    @Override
    public void onDestroy() {
        // Removes any queued check before the base cleanup.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
