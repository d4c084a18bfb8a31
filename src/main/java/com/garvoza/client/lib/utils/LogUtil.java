/*
 * Thin static wrappers that pass the tag and message straight to android.util.Log.
 */
package com.garvoza.client.lib.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
