package com.garvoza.client.lib.pay;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.garvoza.client.lib.R;
import com.garvoza.client.lib.widget.MToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Payment through the WeChat, Alipay and UnionPay SDKs.
 */
public class Payer {

    /**
     * The app id registered with WeChat.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public interface OnAlipayListener {
        void payResult(String resultStatus);
    }

    /**
     * Hands the server's WeChat order (appid, partnerid, prepayid, package, noncestr, timestamp,
     * sign) to WeChat; tag comes back in the pay response's extData. WeChat answers in its own
     * pay result activity.
     */
    public void wxPay(Activity activity, JSONObject order, String tag) {
        if (order == null) {
            MToast.showToast(activity, R.string.pay_fail);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        api.registerApp(WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            MToast.showToast(activity, R.string.pay_wx_not_installed);
            return;
        }
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.partnerId = order.optString("partnerid");
        req.prepayId = order.optString("prepayid");
        req.packageValue = order.optString("package");
        req.nonceStr = order.optString("noncestr");
        req.timeStamp = order.optString("timestamp");
        req.sign = order.optString("sign");
        req.extData = tag;
        if (!api.sendReq(req)) {
            MToast.showToast(activity, R.string.pay_fail);
        }
    }

    /**
     * Pays the Alipay order string off the main thread and reports its resultStatus on it.
     */
    public void alipay(final Activity activity, final String orderInfo, final OnAlipayListener listener) {
        Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return Observable.just(new PayTask(activity).payV2(orderInfo, true).get("resultStatus"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String status) {
                        if (listener != null) listener.payResult(status);
                    }
                });
    }

    /**
     * Starts UnionPay with the server's tn; its answer comes to the activity's onActivityResult as
     * the extra "pay_result" (success, fail or cancel).
     */
    public static void payUnionPay(Context context, String tn) {
        UPPayAssistEx.startPay(context, null, null, tn, "00");
    }

    /**
     * The text for an Alipay resultStatus; "9000" is paid.
     */
    public static @StringRes int getAlipayTips(String status) {
        if (TextUtils.equals(status, "9000")) return R.string.pay_succeed;
        if (TextUtils.equals(status, "8000")) return R.string.pay_confirming;
        if (TextUtils.equals(status, "6001")) return R.string.pay_cancel;
        if (TextUtils.equals(status, "6002")) return R.string.pay_net_error;
        return R.string.pay_fail;
    }
}
