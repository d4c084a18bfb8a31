/*
 * Static entry point for map setup; initialize only writes a debug log entry and does not keep the
 * context.
 */
package com.garvoza.client.lib.mapapi;

import android.content.Context;
import android.util.Log;

public class ESDKInitializer {
    public Context mContext;

    private ESDKInitializer(Context context) {
        this.mContext = context;
    }

    public static void initialize(Context context) {
        Log.d("TAG", "initialize google map");
    }
}
