package com.garvoza.client.paotui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the screen a tapped errand notification is about: pay for the settlement (confirm), else
 * the running order.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long orderId = intent.getLongExtra("orderId", 0);
        if (TextUtils.equals(intent.getAction(), "confirm")) {
            ARouter.getInstance().build("/paotui/PTPayActivity").withLong("orderId", orderId).navigation();
        } else {
            ARouter.getInstance().build("/paotui/PTRunningActivity").withLong("mOrderId", orderId).navigation();
        }
    }
}
