/*
 * Shows a short toast from either a literal message or a string resource, each call making a new
 * Toast.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * 短时提示
 */
public class MToast {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, @StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
