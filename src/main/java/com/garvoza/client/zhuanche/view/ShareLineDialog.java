/*
 * Offers three share targets plus a cancel button, and passes the chosen target to an optional
 * listener as a 1-based code. The labels are read from resources each time show runs.
 */
package com.garvoza.client.zhuanche.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.garvoza.client.zhuanche.R;

/**
 * 分享行程: where to share the trip; 1 QQ, 2 WeChat, 3 SMS go to the listener.
 */
public class ShareLineDialog {

    private final Activity activity;
    private OnShareClickListener listener;

    public ShareLineDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] ways = {activity.getString(R.string.zc_share_qq), activity.getString(R.string.zc_share_wechat),
                activity.getString(R.string.zc_share_sms)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.zc_my_line)
                .setItems(ways, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // which is 0-based, so adding 1 turns rows 0, 1 and 2 into codes 1, 2
                            // and 3. The cancel button and a missing listener report nothing.
                            listener.onShareClick(which + 1);
                        }
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    public interface OnShareClickListener {
        void onShareClick(int type);
    }
}
