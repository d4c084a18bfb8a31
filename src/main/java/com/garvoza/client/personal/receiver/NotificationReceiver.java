package com.garvoza.client.personal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the notices when a new-notice notification is tapped.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ARouter.getInstance().build("/personal/NoticeActivity").navigation();
    }
}
