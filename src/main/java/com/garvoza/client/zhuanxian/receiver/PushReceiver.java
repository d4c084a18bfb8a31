/*
 * Turns a JSON push message into user-facing steps for a line order. onReceive reads the
 * push_message extra, and handMsg parses it and dispatches on its type. Each notify method then
 * takes one of two paths, depending on whether the app is in the background. In the background it
 * posts a system notification whose tap opens a screen; in the foreground it opens or refreshes a
 * screen directly. When the running screen is already up, the app posts XRunEvent on RxBus, which
 * ZXRunPresenter answers by fetching the order again.
 */
package com.garvoza.client.zhuanxian.receiver;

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
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.activity.PayActivity;
import com.garvoza.client.zhuanxian.activity.ZXRunActivity;

/**
 * 专线推送消息的广播接收器 (com.garvoza.client.zhuanxian.message, from CenterReceiver). In the
 * background each message is notification 5, which PayActivity clears.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is dropped; a missing extra reaches handMsg as null.
        if (intent == null) {
            return;
        }
        handMsg(context, intent.getStringExtra("push_message"));
    }

    /**
     * ORDER_ACCEPT_ZHUANXIAN 司机接单, WAIT_ORDER_ZHUANXIAN 司机到达等候, RUN_ORDER_ZHUANXIAN 行程开始,
     * ORDER_CONFIRM_ZHUANXIAN 司机结算, CANCEL_ORDER_ZHUANXIAN 订单取消
     */
    private void handMsg(Context context, String json) {
        PushMessage message = GsonUtil.parseJson(json, PushMessage.class);
        // Unparsable messages and messages without a type end here; unknown types fall to the
        // default branch and do nothing.
        if (message == null || TextUtils.isEmpty(message.type)) {
            return;
        }
        switch (message.type) {
            case "ORDER_ACCEPT_ZHUANXIAN":
                notifyRun(context, message, context.getString(R.string.zx_title_accept));
                break;
            case "WAIT_ORDER_ZHUANXIAN":
                notifyRun(context, message, context.getString(R.string.zx_title_arrive));
                break;
            case "RUN_ORDER_ZHUANXIAN":
                notifyRun(context, message, context.getString(R.string.zx_title_run));
                break;
            case "ORDER_CONFIRM_ZHUANXIAN":
                notifyPay(context, message);
                break;
            case "CANCEL_ORDER_ZHUANXIAN":
                notifyCancel(context, message);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the message's data as the order id. Any exception while reading it, including a
     * NullPointerException when data is absent, is logged and becomes 0, which callers treat as no
     * order.
     */
    private static long orderId(PushMessage message) {
        try {
            return message.data.getAsLong();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Opens the running order, or refreshes it when it is open already.
     */
    private void notifyRun(Context context, PushMessage message, String content) {
        long orderId = orderId(message);
        // Without a usable id there is no order to open, so the push is dropped.
        if (orderId == 0) {
            return;
        }
        // In the background the user gets a notification that opens the running screen. In the
        // foreground the app routes to that screen by its ARouter path if it isn't open. Otherwise
        // it posts XRunEvent so the open screen fetches the order again rather than a second copy
        // being opened.
        if (SysUtil.isRunningInBackground(context)) {
            Intent open = new Intent(context, ZXRunActivity.class).putExtra("mOrderId", orderId);
            showNotify(context, content, open);
        } else if (!ActivityManager.getInstance().existActivity("zhuanxian.activity.ZXRunActivity")) {
            String path = "arouter://client.garvoza.com/zhuanxian/ZXRunActivity?mOrderId=" + orderId;
            ARouter.getInstance().build(Uri.parse(path)).navigation();
        } else {
            RxBus.getDefault().post(new XRunEvent());
        }
    }

    /**
     * The driver has settled the order: the running screen closes and the pay screen opens.
     */
    private void notifyPay(Context context, PushMessage message) {
        long orderId = orderId(message);
        if (orderId == 0) {
            return;
        }
        if (SysUtil.isRunningInBackground(context)) {
            Intent open = new Intent(context, PayActivity.class).putExtra("orderId", orderId);
            showNotify(context, context.getString(R.string.go_pay), open);
        } else {
            // The running screen is closed before the pay screen is routed to. The route is
            // skipped if a pay screen already exists, so a repeated settle push opens only one.
            ActivityManager.getInstance().finishActivity("zhuanxian.activity.ZXRunActivity");
            if (!ActivityManager.getInstance().existActivity("zhuanxian.activity.PayActivity")) {
                String path = "arouter://client.garvoza.com/zhuanxian/PayActivity?orderId=" + orderId;
                ARouter.getInstance().build(Uri.parse(path)).navigation();
            }
        }
    }

    /**
     * In the foreground the cancel prompt of the screens (order_type 5 closes the running screen).
     */
    private void notifyCancel(Context context, PushMessage message) {
        // No order id is read here. A background tap opens the order list for the line service,
        // and setPackage keeps the foreground broadcast within this app.
        if (SysUtil.isRunningInBackground(context)) {
            Intent open = new Intent(context, OrderActivity.class).putExtra("this_is_service_flag", "service_zhuanxian");
            showNotify(context, context.getString(R.string.cancel_order), open);
        } else {
            Intent broad = new Intent("receiver.ORDER_CANCEL");
            broad.putExtra("push_title", message.title);
            broad.putExtra("push_message", message.description);
            broad.putExtra("order_type", 5);
            broad.setPackage(context.getPackageName());
            context.sendBroadcast(broad);
        }
    }

    private void showNotify(Context context, String content, Intent open) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // NEW_TASK is required to start an activity from a receiver's non-activity context;
        // CLEAR_TOP brings an existing instance of the target screen to the top instead of
        // stacking another.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code and notification id are fixed, so each newer push replaces the
        // notification already shown. When it targets the same screen, FLAG_UPDATE_CURRENT puts
        // the newer order id into the existing pending intent.
        PendingIntent intent = PendingIntent.getActivity(context, 5, open, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notify = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                .setColor(Color.argb(0xFF, 0x1B, 0x66, 0xB9))
                .setTicker("新通知！")
                .setContentTitle("温馨提示")
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(intent)
                .setChannelId("channel_id_1")
                .setAutoCancel(true).build();
        manager.notify(5, notify);
    }
}
