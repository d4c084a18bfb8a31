/*
 * Turns a raw push broadcast into a service-specific broadcast inside the app. onReceive forwards
 * the push_message extra only while a user is logged in and the map activity exists.
 * dispatchMessage parses that JSON into a PushMessage, maps its type field to an action string for
 * each service, and rebroadcasts the unchanged JSON under that action. Empty text, unparsable JSON
 * and types with no mapping are dropped.
 */
package com.garvoza.client.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.utils.LogUtil;

public class CenterReceiver extends BroadcastReceiver {

    private static final String TAG = "CenterReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.e(TAG, "intent is null");
            return;
        }
        // Messages that arrive while logged out or before the map screen exists are dropped, not
        // queued.
        if (EMUtil.isLogin() && ActivityManager.getInstance().existActivity("base.activity.MapActivity")) {
            dispatchMessage(context, intent.getStringExtra("push_message"));
        }
    }

    private void dispatchMessage(Context context, String msg) {
        LogUtil.d(TAG, "center message is --->" + msg);
        if (TextUtils.isEmpty(msg) || context == null) {
            return;
        }

        // The parse may give null for bad JSON; that case is checked below along with an empty
        // type.
        PushMessage pushMessage = GsonUtil.parseJson(msg, PushMessage.class);

        if (pushMessage == null || TextUtils.isEmpty(pushMessage.type)) {
            return;
        }

        String action = null;
        // Several type names share one action, so a listener such as the one for ORDER_ACCEPT and
        // CANCEL_ORDER must read the type from the JSON itself; NEW_COUPON goes to the action that
        // Receiver registers for.
        switch (pushMessage.type) {
            case "NEW_COUPON":
                action = Receiver.NEW_COUPON;
                break;
            case "ORDER_ACCEPT":
            case "RUN_ORDER":
            case "ARRIVE_PLACE":
            case "ORDER_CONFIRM":
            case "CANCEL_ORDER":
                action = "com.garvoza.client.daijia.message";
                break;
            case "ORDER_ACCEPT_ZHUANCHE":
            case "RUN_ORDER_ZHUAN":
            case "ORDER_CONFIRM_ZHUAN":
            case "CANCEL_ORDER_ZHUANCHE":
            case "WAIT_ORDER_ZHUANCHE":
                action = "com.garvoza.client.zhuanche.message";
                break;
            case "ORDER_ACCEPT_ERRAND":
            case "RUN_ORDER_ERRAND":
            case "ORDER_CONFIRM_ERRAND":
            case "REFRESH_DATA_ERRAND":
            case "WAIT_ORDER__ERRAND":
                action = "com.garvoza.client.paotui.message";
                break;
            case "ORDER_ACCEPT_ZHUANXIAN":
            case "RUN_ORDER_ZHUANXIAN":
            case "WAIT_ORDER_ZHUANXIAN":
            case "ORDER_CONFIRM_ZHUANXIAN":
            case "CANCEL_ORDER_ZHUANXIAN":
                action = "com.garvoza.client.zhuanxian.message";
                break;
            case "ORDER_ACCEPT_FREIGHT":
            case "WAIT_ORDER_FREIGHT":
            case "ORDER_CONFIRM_FREIGHT":
            case "CANCEL_ORDER_FREIGHT":
                action = "com.garvoza.client.freight.message";
                break;
            case "BLACK_LIST":
            case "NEW_NOTICE":
            case "NEW_ACTIVITY":
                action = "com.garvoza.client.personal.message";
                break;
        }

        // action stays null for an unlisted type, so nothing is sent.
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            intent.putExtra("push_message", msg);
            // setPackage limits delivery to receivers in this same app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
