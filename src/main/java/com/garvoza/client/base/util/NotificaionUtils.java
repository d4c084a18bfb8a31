package com.garvoza.client.base.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Removes a notification the app posted, by its id.
 */
public class NotificaionUtils {

    public static void cancel(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
