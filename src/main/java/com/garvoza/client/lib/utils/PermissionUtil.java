/*
 * Static checks over arrays of runtime permissions: hasSelfPermissions before asking,
 * shouldShowRequestPermissionRationale to decide whether to explain first, and verifyPermissions
 * on the grantResults of onRequestPermissionsResult. PermissionCallBack carries these three
 * outcomes back to the caller with the request code.
 */
package com.garvoza.client.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class PermissionUtil {

    /**
     * 是否已有全部权限
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // Returns false at the first permission that is missing; an empty list counts as all
        // granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否有权限需要先向用户说明（之前被拒绝过）
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        // A single permission needing an explanation is enough to return true; an empty list gives
        // false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 请求结果是否全部授予；没有结果（请求被打断）时为 false
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        // Any one denial makes the whole request count as denied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限请求的回调，requestCode 为发起请求时的请求码
     */
    public interface PermissionCallBack {
        void onGranted(int requestCode);

        void onDenied(int requestCode);

        /**
         * 需要先说明用途，说明后再次请求 permissions
         */
        void showRationale(String[] permissions, int requestCode);
    }
}
