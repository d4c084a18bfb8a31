/*
 * Small stateless Android helpers: placing or dialing a call depending on the CALL_PHONE
 * permission, reading the app's version name, checking for a connected active network, and telling
 * whether the app's own process is in the foreground. Each method works only from the Context or
 * Activity it is given.
 */
package com.garvoza.client.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * 系统相关：拨号、版本、网络和前后台状态
 */
public class SysUtil {

    /**
     * Calls the number at once when CALL_PHONE is granted, otherwise opens the dialer with it.
     */
    public static void callPhone(Activity activity, String phone) {
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent;
        // ACTION_CALL needs CALL_PHONE; without it the dialer only shows the number, and the user
        // must confirm the call.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            intent = new Intent(Intent.ACTION_CALL, uri);
        } else {
            intent = new Intent(Intent.ACTION_DIAL, uri);
        }
        activity.startActivity(intent);
    }

    /**
     * The versionName of the manifest.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The package asks about itself, so it is always found.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when no screen of the app is in the foreground.
     */
    public static boolean isRunningInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the first process named after the package is checked; any importance other
                // than FOREGROUND, such as visible, counts as background.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A missing process list, or no process with the package name, is reported as background.
        return true;
    }
}
