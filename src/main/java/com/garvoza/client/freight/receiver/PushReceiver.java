/*
 * Turns a freight push broadcast into either a system notification or an in-app action. onReceive
 * parses the push_message extra as JSON into a PushMessage, requires a type and an order id
 * readable as a long, then routes by type to one of three handlers. Each handler first asks
 * SysUtil whether the app is in the background: if so it builds an Intent for the target screen
 * and hands it to notify; otherwise it acts at once through ARouter, ActivityManager, RxBus or a
 * broadcast limited to this package. Unknown types are ignored.
 */
package com.garvoza.client.freight.receiver;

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
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.base.receiver.PushMessage;
import com.garvoza.client.base.receiver.Receiver;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.activity.HyRunActivity;
import com.garvoza.client.freight.activity.PayActivity;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.utils.SysUtil;

/**
 * 货运推送消息: the freight messages CenterReceiver hands on. In the background each becomes
 * notification 4, which opens its screen; in the foreground the screen opens (or the running one
 * refreshes), and a cancel asks to close the running screen.
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * All freight pushes share this id, so a new notification replaces the previous one in the
     * tray; it is also used as the PendingIntent request code.
     */
    public static final int NOTIFY_ID = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // The whole push arrives as JSON text in the push_message extra.
        PushMessage message = GsonUtil.parseJson(intent.getStringExtra("push_message"), PushMessage.class);
        if (message == null || TextUtils.isEmpty(message.type)) {
            return;
        }
        long orderId;
        try {
            // A data field that is absent or not numeric throws here and the push is dropped, even
            // for a cancel, which never uses the id.
            orderId = message.data.getAsLong();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        switch (message.type) {
            // Both the accept and the waiting message lead to the running screen.
            case "ORDER_ACCEPT_FREIGHT":
            case "WAIT_ORDER_FREIGHT":
                notifyRun(context, message, orderId);
                break;
            case "ORDER_CONFIRM_FREIGHT":
                notifyPay(context, message, orderId);
                break;
            case "CANCEL_ORDER_FREIGHT":
                notifyCancel(context, message);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the running screen, or refreshes it when it is open already.
     */
    private void notifyRun(Context context, PushMessage message, long orderId) {
        if (SysUtil.isRunningInBackground(context)) {
            notify(context, message, new Intent(context, HyRunActivity.class).putExtra("mOrderId", orderId));
        } else if (!ActivityManager.getInstance().existActivity("freight.activity.HyRunActivity")) {
            ARouter.getInstance().build(Uri.parse(
                    "arouter://client.garvoza.com/freight/HyRunActivity?mOrderId=" + orderId)).navigation();
        } else {
            RxBus.getDefault().post(new XRunEvent());
        }
    }

    /**
     * The order is settled: the running screen closes and the pay screen opens.
     */
    private void notifyPay(Context context, PushMessage message, long orderId) {
        if (SysUtil.isRunningInBackground(context)) {
            notify(context, message, new Intent(context, PayActivity.class).putExtra("orderId", orderId));
        } else {
            // The running screen is closed first, and the pay screen opens only if one is not
            // already present, so repeated confirmations do not stack pay screens.
            ActivityManager.getInstance().finishActivity("freight.activity.HyRunActivity");
            if (!ActivityManager.getInstance().existActivity("freight.activity.PayActivity")) {
                ARouter.getInstance().build(Uri.parse(
                        "arouter://client.garvoza.com/freight/PayActivity?orderId=" + orderId)).navigation();
            }
        }
    }

    /**
     * The screens' Receiver asks, then closes the running screen (order_type 4 is freight).
     */
    private void notifyCancel(Context context, PushMessage message) {
        if (SysUtil.isRunningInBackground(context)) {
            notify(context, message, new Intent(context, OrderActivity.class)
                    .putExtra("this_is_service_flag", "service_huoyun"));
        } else {
            // The cancel goes out as a broadcast limited to this package, carrying the push title
            // and text, so the receiver of the open screens decides what to show.
            Intent broad = new Intent(Receiver.ORDER_CANCEL);
            broad.putExtra("push_title", message.title);
            broad.putExtra("push_message", message.description);
            broad.putExtra("order_type", 4);
            broad.setPackage(context.getPackageName());
            context.sendBroadcast(broad);
        }
    }

    private void notify(Context context, PushMessage message, Intent open) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With FLAG_UPDATE_CURRENT and the fixed request code, a later notification for the same
        // screen updates the extras of the existing PendingIntent, so a tap opens the newest order
        // id.
        PendingIntent pending = PendingIntent.getActivity(context, NOTIFY_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                .setColor(Color.argb(0xFF, 0x1B, 0x66, 0xB9))
                .setContentTitle(message.title)
                .setContentText(message.description)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pending)
                .setChannelId("channel_id_1")
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFY_ID, notification);
    }
}
