package com.garvoza.client.zhuanche.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the screen a tapped zhuanche notification is about: the running order (accept, arrive,
 * run), its settlement (confirm) or the order list (cancel).
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        long orderId = intent.getLongExtra("orderId", 0);
        if (TextUtils.equals(action, "confirm")) {
            ARouter.getInstance().build("/zhuanche/PayActivity").withLong("orderId", orderId).navigation();
        } else if (TextUtils.equals(action, "cancel")) {
            ARouter.getInstance().build("/base/OrderActivity")
                    .withString("this_is_service_flag", "service_zhuanche").navigation();
        } else if (!TextUtils.isEmpty(action)) {
            ARouter.getInstance().build("/zhuanche/ZCRunningActivity").withLong("mOrderId", orderId).navigation();
        }
    }
}
