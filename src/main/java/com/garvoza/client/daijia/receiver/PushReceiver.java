/*
 * Receives push broadcasts whose "push_message" extra carries a JSON PushMessage, and routes them
 * by type through the order flow. handMsg parses and dispatches the message. Each order handler
 * reads an order id from the message data. In the background it posts a system notification; in
 * the foreground it acts at once by opening a screen through ARouter, posting an RxBus event or
 * sending an in-app broadcast. Tapping a notification fires a broadcast to NotificationReceiver
 * carrying an action string and, for order messages, the order id.
 */
package com.garvoza.client.daijia.receiver;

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
import com.garvoza.client.daijia.R;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.utils.SysUtil;

/**
 * 描述:推送消息的广播接收器
 */

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent carries no message, so it is ignored before any extra is read.
        if (intent == null) {
            return;
        }

        String mMessage = intent.getStringExtra("push_message");
        handMsg(context, mMessage);
    }

    /**
     * 功能: 按推送类型分发处理
     * CANCEL_ORDER  客户取消订单
     * ORDER_CONFIRM 客户订单确认
     * ORDER_ACCEPT  司机接单
     * RUN_ORDER     司机开始服务
     * ARRIVE_PLACE  到达目的地
     */
    private void handMsg(Context context, String json) {
        // Handling ends here if parsing gives no message or the message has no type. Types not
        // listed in the switch fall to default and are dropped too.
        PushMessage message = GsonUtil.parseJson(json, PushMessage.class);
        if (message == null || TextUtils.isEmpty(message.type)) {
            return;
        }
        switch (message.type) {
            case "ORDER_ACCEPT":
                // The three trip stages share notifyRun and differ only in the notification text
                // and in the action string that NotificationReceiver later sees.
                notifyRun(context, message, context.getString(R.string.driver_accept), "accept");
                break;
            case "RUN_ORDER":
                notifyRun(context, message, context.getString(R.string.service_begin), "run");
                break;
            case "ARRIVE_PLACE":
                notifyRun(context, message, context.getString(R.string.service_arrive), "arrive");
                break;
            case "ORDER_CONFIRM":
                notifyPay(context, message);
                break;
            case "CANCEL_ORDER":
                notifyCancel(context, message, context.getString(R.string.cancel_order));
                break;
            default:
                break;
        }
    }

    /**
     * 处理司机的行程提醒消息
     */
    private void notifyRun(Context context, PushMessage message, String logoStr, String action) {
        if (message == null) {
            return;
        }
        long mOrderId;
        // The order id must come from message.data as a long. A missing data value, or one that
        // cannot convert, throws, and the catch drops the whole message, so nothing is shown or
        // opened without an id.
        try {
            mOrderId = message.data.getAsLong();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (SysUtil.isRunningInBackground(context)) {
            showOrderNotify(context, logoStr, mOrderId, action);
        } else {
            // The running screen is started only when it is not already on the activity stack, so
            // repeated stage pushes do not stack copies. When it exists, an XRunEvent on RxBus
            // lets the open screen react instead.
            if (!ActivityManager.getInstance().existActivity("daijia.activity.DJRunningActivity")) {
                String path = "arouter://client.garvoza.com/daijia/DJRunningActivity?mOrderId=" + mOrderId;
                ARouter.getInstance().build(Uri.parse(path)).navigation();
            } else {
                XRunEvent event = new XRunEvent();
                RxBus.getDefault().post(event);
            }
        }
    }

    /**
     * 处理支付的通知
     */
    private void notifyPay(Context context, PushMessage message) {
        if (message == null) {
            return;
        }
        long mOrderId;
        try {
            mOrderId = message.data.getAsLong();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (SysUtil.isRunningInBackground(context)) {
            // The action "confirm" lets NotificationReceiver tell a payment tap apart from the
            // trip stages.
            showOrderNotify(context,context.getString(R.string.go_pay),mOrderId, "confirm");
        } else {
                // Closing the running screen first means the user lands on payment rather than on
                // the finished trip. PayActivity is opened only when not already present, so a
                // repeated confirm push does not open a second one.
                ActivityManager.getInstance().finishActivity("daijia.activity.DJRunningActivity");
            if(!ActivityManager.getInstance().existActivity("daijia.activity.PayActivity")) {
                String path = "arouter://client.garvoza.com/daijia/PayActivity?orderId=" + mOrderId;
                ARouter.getInstance().build(Uri.parse(path)).navigation();
            }
        }
    }

    /**
     * 处理取消订单的推送,广播中带上代驾服务的订单类型
     */
    private void notifyCancel(Context context, PushMessage message, String title) {
        // Unlike the order handlers, this one reads no order id; the background notification shows
        // only the local title string.
        if (SysUtil.isRunningInBackground(context)) {
            showCancelNotify(context, title);
        } else {
            Intent broad = new Intent("receiver.ORDER_CANCEL");
            broad.putExtra("push_title", message.title);
            broad.putExtra("push_message", message.description);
            // setPackage keeps the broadcast inside this app, and order_type 1 marks the
            // cancellation as belonging to the designated-driver service.
            broad.putExtra("order_type", 1);
            broad.setPackage(context.getPackageName());
            context.sendBroadcast(broad);
        }
    }
    /**
     * 功能：显示通知
     */
    private void showOrderNotify(Context context, String content, long mOrderId, String action) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intento = new Intent(context, NotificationReceiver.class);
        intento.setAction(action);
        intento.putExtra("orderId", mOrderId);
        intento.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, a newer notification with the same action
        // replaces the extras of the earlier PendingIntent, so a tap carries the latest order id.
        // Different actions yield separate PendingIntents.
        PendingIntent intentno = PendingIntent.getBroadcast(context, 0, intento,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification nopify = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                .setColor(Color.argb(0xFF, 0x1B, 0x66, 0xB9))
                .setTicker("新通知！")
                .setContentTitle("温馨提示")
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(intentno)
                .setChannelId("channel_id_1")
                .setAutoCancel(true).build();
        // All order notifications share id 0X01, so each new stage replaces the previous one.
        // Cancellations use id 98 and appear alongside it.
        manager.notify(0X01, nopify);
    }

    /**
     * 功能：显示取消订单的通知
     */
    private void showCancelNotify(Context context, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intento = new Intent(context, NotificationReceiver.class);
        intento.setAction("cancel");
        // The "service_daijia" flag is the only payload of a cancel tap; no order id is attached.
        intento.putExtra("this_is_service_flag", "service_daijia");
        intento.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intentno = PendingIntent.getBroadcast(context, 0, intento,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification nopify = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                .setColor(Color.argb(0xFF, 0x1B, 0x66, 0xB9))
                .setTicker("新通知！")
                .setContentTitle("温馨提示")
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(intentno)
                .setAutoCancel(true)
                .setChannelId("channel_id_1")
                .build();
        manager.notify(98, nopify);
    }
}
