/*
 * Listens, while registered on a context, for two app broadcasts: an order-cancel notice and a
 * new-coupon signal. A cancel notice opens a yes/no dialog, and confirming it finishes the order
 * screens on top of the activity stack, chosen by order type. A coupon signal for a logged-in user
 * fetches unread coupons, shows the first one with the count, and marks them read when that dialog
 * closes. registerReceiver is paired with unregisterBroadcast, and onDestroy releases pending
 * coupon requests.
 */
package com.garvoza.client.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.R;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.entry.Coupon;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.base.view.CouponHintDialog;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.MsgDialog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Receiver {
    private Context mContext;
    private EMessageBroadcastReceiver mBroadcastReceiver; // 启动一个Receiver用于接收广播
    private ENewCouponBroadcastReceiver eNewCouponBroadcastReceiver;
    /**
     * Created on demand by the coupon requests and cleared by onDestroy; a later request creates a
     * new one.
     */
    private RxManager rxManager;

    /**
     * Action that CenterReceiver sends for NEW_COUPON pushes.
     */
    public static final String NEW_COUPON = "receiver.NEW_COUPON";
    /**
     * The handler expects the extras push_title, push_message and an int order_type with this
     * action.
     */
    public static final String ORDER_CANCEL = "receiver.ORDER_CANCEL";


    public Receiver(Context context) {
        mContext = context;
    }

    public void registerReceiver() {
        // With a null context neither receiver is registered, and unregisterBroadcast then does
        // nothing.
        if (mContext != null) {
            mBroadcastReceiver = new EMessageBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ORDER_CANCEL);
            mContext.registerReceiver(mBroadcastReceiver, intentFilter);

            eNewCouponBroadcastReceiver = new ENewCouponBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(NEW_COUPON);
            mContext.registerReceiver(eNewCouponBroadcastReceiver, filter);
        }
    }

    public void unregisterBroadcast() {
        if (mContext != null) {
            // Each reference is nulled after unregistering, so a second call skips it instead of
            // unregistering again.
            if (mBroadcastReceiver != null) {
                mContext.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
            if (eNewCouponBroadcastReceiver != null) {
                mContext.unregisterReceiver(eNewCouponBroadcastReceiver);
                eNewCouponBroadcastReceiver = null;
            }
        }
    }

    /**
     * Finishes the top activity only if its class name contains the given name; otherwise nothing
     * happens.
     */
    private void finishCurrentTop(String activity) {
        if (equalTopActivity(activity)) {
            ActivityManager.getInstance().finishTopActivity();
        }
    }

    private boolean equalTopActivity(String activity) {
        String topActivity = ActivityManager.getInstance().getTopLocalClassName();
        // A substring match, so any top name containing the given text counts; an empty or null
        // top name never matches.
        return !TextUtils.isEmpty(topActivity) && topActivity.contains(activity);
    }

    private class EMessageBroadcastReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {


            final String action = intent.getAction();
            String title = intent.getStringExtra("push_title");
            String message = intent.getStringExtra("push_message");
            // Defaults to -1 when absent, which later finishes only the two generic order screens.
            final int orderType = intent.getIntExtra("order_type", -1);

            // Any dialog from an earlier notice is dismissed, so only the latest one is shown.
            if (msgDialog != null)
                msgDialog.dismiss();

            msgDialog = new MsgDialog.Builder(mContext)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            // Work happens only on yes; no just closes the dialog.
                            handleReceive(action, orderType);
                        }
                    })
                    .setNegativeButton(R.string.no, new MsgDialog.OnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    })
                    .create();
            msgDialog.show();

        }
    }

    private void handleReceive(String action, int type) {
        if (TextUtils.isEmpty(action)) return;

        // Only ORDER_CANCEL is handled; any other action is ignored.
        switch (action) {
            case ORDER_CANCEL:
                orderCancel(type);
                break;

        }
    }

    //取消订单相关方法
    private void orderCancel(int type) {
        // The checks run in this order and each one reads the current top again: first the cancel
        // screen, then the order screen, then the running screen for the type. For example, type 2
        // with ZCRunningActivity on top fails the first two checks and finishes only that screen.
        finishCurrentTop("base.activity.CancelOrderActivity");
        finishCurrentTop("base.activity.OrderActivity");

        // Types 1 to 5 each name one service's running screen; any other value finishes none of
        // them.
        switch (type) {
            case 1:
                finishCurrentTop("daijia.activity.DJRunningActivity");
                break;
            case 2:
                finishCurrentTop("zhuanche.activity.ZCRunningActivity");
                break;
            case 3:
                finishCurrentTop("paotui.activity.PTRunningActivity");
                break;
            case 4:
                finishCurrentTop("freight.activity.HyRunActivity");
                break;
            case 5:
                finishCurrentTop("zhuanxian.activity.ZXRunActivity");
                break;
        }
    }

    private MsgDialog msgDialog;

    public void onDestroy() {
        // Releases pending coupon requests only; the receivers are removed by unregisterBroadcast,
        // not here.
        if (rxManager != null) {
            rxManager.clear();
            rxManager = null;
        }

    }

    private class ENewCouponBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logged-out users get nothing; the phone number comes from preferences and may be
            // null.
            if (EMUtil.isLogin()) {
                String phoneNum = App.getMyPreferences().getString("phone", null);
                showNewCoupon(phoneNum);
            }
        }
    }

    CouponHintDialog hintDialog;

    public void showNewCoupon(final String phoneNumber) {

        if (rxManager == null)
            rxManager = new RxManager();

        String timeStamp = String.valueOf(System.currentTimeMillis());
        // The token is built from the phone, the app key and the same timestamp sent with the
        // request, so both must come from this one call.
        String token = SecurityUtils.getToken(phoneNumber, Config.APP_KEY, timeStamp, "YOUR_SECURITY_KEY");

        Observable<Page<Coupon>> observable = Api.getInstance()
                .djService
                .unReadCoupon(phoneNumber, Config.APP_KEY, token, timeStamp)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());

        rxManager.add(observable.subscribe(new EObserver<Page<Coupon>>() {
            @Override
            public void onError(Throwable e) {
                MToast.showToast(mContext, ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Page<Coupon> couponPage) {
                // An empty page shows nothing; otherwise only the first coupon is shown, along
                // with the total count.
                if (couponPage.content.size() != 0) {
                    final Coupon coupon = couponPage.content.get(0);

                    // A dialog that is still showing is replaced rather than stacked.
                    if (hintDialog != null && hintDialog.isShowing()) {
                        hintDialog.dismiss();
                        hintDialog = null;
                    }

                    hintDialog = new CouponHintDialog(mContext, coupon, couponPage.content.size(), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // The phone is read again at dismiss time, so the read call uses
                            // whatever number is stored then.
                            String phoneNumber = App.getMyPreferences().getString("phone", null);
                            // Closing the hint dialog, however it is closed, calls readCoupon to
                            // mark the coupons read.
                            readCoupon(phoneNumber);
                        }
                    });
                    hintDialog.show();
                }
            }
        }));
    }

    private void readCoupon(String phoneNumber) {
        if (rxManager == null)
            rxManager = new RxManager();

        String timeStamp = String.valueOf(System.currentTimeMillis());
        String token = SecurityUtils.getToken(phoneNumber, Config.APP_KEY, timeStamp, "YOUR_SECURITY_KEY");

        Observable<Object> observable = Api.getInstance()
                .djService
                .readCoupon(phoneNumber, Config.APP_KEY, token, timeStamp)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());

        // The result is ignored; only an error is shown, as a toast.
        rxManager.add(observable.subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                MToast.showToast(mContext, ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {

            }
        }));
    }
}
