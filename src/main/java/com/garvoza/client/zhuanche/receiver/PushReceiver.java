/*
 * Parses the JSON in the "push_message" extra into a PushMessage and dispatches on its type
 * string, ignoring unknown types and messages without a type. The run and pay handlers read the
 * order id from message.data and stop on 0. Each handler then chooses by whether the app runs in
 * the background. In the background it posts a notification whose tap reaches NotificationReceiver
 * with an action and order id. In the foreground it navigates, posts an XRunEvent on RxBus, or
 * sends a local cancel broadcast.
 */
package com.garvoza.client.zhuanche.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.base.receiver.PushMessage;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.zhuanche.R;

/**
 * 专车推送: the zhuanche messages CenterReceiver passes on ("push_message", data = the order id).
 * Accepted, arrived and running open the running screen or refresh it, confirmed opens the pay
 * screen, cancelled asks to close the running screen; in the background each is a notification.
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * Order notices use id 2, which the pay screen clears.
     */
    static final int NOTIFY_ORDER = 2;
    /**
     * Cancel notices use their own id, so they neither replace nor are replaced by an order
     * notice. The id also serves as the PendingIntent request code.
     */
    static final int NOTIFY_CANCEL = 99;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        PushMessage message = GsonUtil.parseJson(intent.getStringExtra("push_message"), PushMessage.class);
        if (message == null || TextUtils.isEmpty(message.type)) {
            return;
        }
        // The action string given to notifyRun becomes the notification intent's action.
        // NotificationReceiver sends every non-empty action other than confirm and cancel to the
        // running screen, so accept, arrive and run all land there.
        switch (message.type) {
            case "ORDER_ACCEPT_ZHUANCHE":
                notifyRun(context, message, context.getString(R.string.driver_accept), "accept");
                break;
            case "WAIT_ORDER_ZHUANCHE":
                notifyRun(context, message, context.getString(R.string.service_arrive), "arrive");
                break;
            case "RUN_ORDER_ZHUAN":
                notifyRun(context, message, context.getString(R.string.zc_service_begin), "run");
                break;
            case "ORDER_CONFIRM_ZHUAN":
                notifyPay(context, message);
                break;
            case "CANCEL_ORDER_ZHUANCHE":
                notifyCancel(context, message);
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0 when data cannot be read as a long, including when data is null, since the
     * NullPointerException is caught as well. Callers treat 0 as no order.
     */
    private static long orderId(PushMessage message) {
        try {
            return message.data.getAsLong();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void notifyRun(Context context, PushMessage message, String content, String action) {
        long orderId = orderId(message);
        if (orderId == 0) {
            return;
        }
        // In the foreground, the running screen is opened through an arouter URI carrying
        // mOrderId, but only if it is not already open. Otherwise the open screen gets an
        // XRunEvent on the RxBus, which carries no order id.
        if (SysUtil.isRunningInBackground(context)) {
            showNotify(context, content, orderId, action, NOTIFY_ORDER);
        } else if (!ActivityManager.getInstance().existActivity("zhuanche.activity.ZCRunningActivity")) {
            ARouter.getInstance().build(Uri.parse("arouter://client.garvoza.com/zhuanche/ZCRunningActivity?mOrderId=" + orderId))
                    .navigation();
        } else {
            RxBus.getDefault().post(new XRunEvent());
        }
    }

    private void notifyPay(Context context, PushMessage message) {
        long orderId = orderId(message);
        if (orderId == 0) {
            return;
        }
        if (SysUtil.isRunningInBackground(context)) {
            showNotify(context, context.getString(R.string.go_pay), orderId, "confirm", NOTIFY_ORDER);
        } else {
            // The running screen is closed before the pay screen opens, and no second pay screen
            // is opened if one already exists.
            ActivityManager.getInstance().finishActivity("zhuanche.activity.ZCRunningActivity");
            if (!ActivityManager.getInstance().existActivity("zhuanche.activity.PayActivity")) {
                ARouter.getInstance().build(Uri.parse("arouter://client.garvoza.com/zhuanche/PayActivity?orderId=" + orderId))
                        .navigation();
            }
        }
    }

    /**
     * The base Receiver asks, then closes the running screen of order type 2 (zhuanche).
     */
    private void notifyCancel(Context context, PushMessage message) {
        // No order id is read here. The notification carries 0, and NotificationReceiver's cancel
        // action opens the order list, which takes no id.
        if (SysUtil.isRunningInBackground(context)) {
            showNotify(context, context.getString(R.string.cancel_order), 0, "cancel", NOTIFY_CANCEL);
        } else {
            // setPackage limits delivery to receivers in this app's package.
            Intent broad = new Intent("receiver.ORDER_CANCEL");
            broad.putExtra("push_title", message.title);
            broad.putExtra("push_message", message.description);
            broad.putExtra("order_type", 2);
            broad.setPackage(context.getPackageName());
            context.sendBroadcast(broad);
        }
    }

    private void showNotify(Context context, String content, long orderId, String action, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(action);
        intent.putExtra("orderId", orderId);
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with the same
        // request code, so tapping a newer order notice carries the newest action and order id.
        PendingIntent pending = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                .setColor(Color.argb(0xFF, 0x1B, 0x66, 0xB9))
                .setTicker("新通知！")
                .setContentTitle("温馨提示")
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pending)
                .setChannelId("channel_id_1")
                .setAutoCancel(true).build();
        // Reusing the id replaces any visible notice with that id, so at most one order notice and
        // one cancel notice show at a time.
        manager.notify(id, notification);
    }
}
