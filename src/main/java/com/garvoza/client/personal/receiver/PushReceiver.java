/*
 * Turns a broadcast carrying a JSON push message into either a stored preference or a system
 * notification. onReceive reads the push_message extra, and handMsg parses it into a PushMessage
 * and branches on its type. showMessageNotify builds a notification whose tap sends a broadcast to
 * NotificationReceiver.
 */
package com.garvoza.client.personal.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.garvoza.client.base.receiver.PushMessage;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.personal.R;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String string = intent.getStringExtra("push_message");
        handMsg(context, string);
    }

    /**
     * 处理push消息
     */
    private void handMsg(Context context, String string) {
        PushMessage pushMessage = GsonUtil.parseJson(string, PushMessage.class);
        // Unparseable input and messages without a type are dropped. Types other than the three
        // handled fall through the switch and do nothing.
        if (pushMessage == null || TextUtils.isEmpty(pushMessage.type)) {
            return;
        }

        switch (pushMessage.type) {
            case "BLACK_LIST":
                SharedPreferences.Editor editor = App.getPreferencesEditor();
                // If reading data as a boolean throws, the trace is printed and the stored
                // memberInBlackList flag keeps its previous value.
                try {
                    editor.putBoolean("memberInBlackList", pushMessage.data.getAsBoolean());
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "NEW_NOTICE":
            case "NEW_ACTIVITY":
                // The description only decides whether to notify; the notification text itself is
                // fixed.
                if (TextUtils.isEmpty(pushMessage.description)) {
                    return;
                }
                showMessageNotify(context, "新通知！", "温馨提示", "您有新的消息了！");
                break;
        }
    }

    private void showMessageNotify(Context context, String tickerText, String title, String message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("com.garvoza.client.personal.notification");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // and updates its extras.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notify = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                .setTicker(tickerText)
                .setContentTitle(title)
                .setColor(Color.argb(255, 27, 102, 185))
                .setContentText(message)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setContentIntent(pi)
                .setChannelId("channel_id_1")
                .setAutoCancel(true)
                .build();

        // A fixed id means each new notification replaces the previous one instead of stacking.
        int id = 99;
        notificationManager.notify(id, notify);
    }
}
