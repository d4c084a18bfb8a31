/*
 * Turns the errand push in the "push_message" extra into screen actions, chosen by its type. The
 * three runner steps share notifyRun and the settlement uses notifyPay. Both read the order id
 * from the message and drop the push if none can be read. They then post a notification when the
 * app is in the background, or otherwise act on the open activities. In the foreground a step
 * refreshes PTRunningActivity through XRunEvent if it exists and opens it otherwise, while the
 * settlement closes the running screen and opens pay unless pay is already open.
 */
package com.garvoza.client.paotui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.base.receiver.PushMessage;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.fragment.MapPT;

/**
 * The errand pushes that CenterReceiver hands on: the runner's steps open or refresh the running
 * screen, the settlement opens pay, and REFRESH_DATA_ERRAND has the errand tab reload its types.
 * In the background a step becomes notification 3, which opens the same screen.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents, and messages without a type, are dropped.
        if (intent == null) {
            return;
        }
        PushMessage message = GsonUtil.parseJson(intent.getStringExtra("push_message"), PushMessage.class);
        if (message == null || TextUtils.isEmpty(message.type)) {
            return;
        }
        switch (message.type) {
            case "ORDER_ACCEPT_ERRAND":
                notifyRun(context, message, context.getString(R.string.pt_runner_accept), "accept");
                break;
            // The type string is matched exactly, including the double underscore.
            case "WAIT_ORDER__ERRAND":
                notifyRun(context, message, context.getString(R.string.pt_runner_arrive), "wait");
                break;
            case "RUN_ORDER_ERRAND":
                notifyRun(context, message, context.getString(R.string.pt_runner_run), "run");
                break;
            case "ORDER_CONFIRM_ERRAND":
                notifyPay(context, message);
                break;
            case "REFRESH_DATA_ERRAND":
                Intent refresh = new Intent(MapPT.REFRESH_PT_TYPE);
                // Setting the package keeps the refresh broadcast inside this app.
                refresh.setPackage(context.getPackageName());
                context.sendBroadcast(refresh);
                break;
            default:
                break;
        }
    }

    /**
     * The order id the message carries, or -1 when it has none.
     */
    private static long orderId(PushMessage message) {
        try {
            // Any exception, including one caused by null data, gives -1, so each caller only has
            // to test for orderId < 0.
            return message.data.getAsLong();
        } catch (Exception e) {
            return -1;
        }
    }

    private void notifyRun(Context context, PushMessage message, String text, String action) {
        long orderId = orderId(message);
        if (orderId < 0) {
            return;
        }
        // The background case is checked first. In the foreground, a running screen that is
        // already open is refreshed through the bus, where PTRunPresenter reloads it, instead of
        // being opened again.
        if (SysUtil.isRunningInBackground(context)) {
            showOrderNotify(context, text, orderId, action);
        } else if (ActivityManager.getInstance().existActivity("paotui.activity.PTRunningActivity")) {
            RxBus.getDefault().post(new XRunEvent());
        } else {
            ARouter.getInstance().build("/paotui/PTRunningActivity").withLong("mOrderId", orderId).navigation();
        }
    }

    private void notifyPay(Context context, PushMessage message) {
        long orderId = orderId(message);
        if (orderId < 0) {
            return;
        }
        if (SysUtil.isRunningInBackground(context)) {
            showOrderNotify(context, context.getString(R.string.pt_to_pay), orderId, "confirm");
        } else {
            // The running screen is closed in every foreground case, and a pay screen that is
            // already open is left to its own polling.
            ActivityManager.getInstance().finishActivity("paotui.activity.PTRunningActivity");
            if (!ActivityManager.getInstance().existActivity("paotui.activity.PTPayActivity")) {
                ARouter.getInstance().build("/paotui/PTPayActivity").withLong("orderId", orderId).navigation();
            }
        }
    }

    private void showOrderNotify(Context context, String content, long orderId, String action) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = new Intent(context, NotificationReceiver.class);
        tap.setAction(action);
        tap.putExtra("orderId", orderId);
        // Request code 0 with FLAG_UPDATE_CURRENT means taps with the same action share one
        // PendingIntent whose orderId is replaced by the latest one. For example, two "accept"
        // pushes for orders 7 and 8 both open order 8.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, tap, PendingIntent.FLAG_UPDATE_CURRENT);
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
        // Errand notices share id 3, which the pay and rating screens take away.
        manager.notify(3, notification);
    }
}
