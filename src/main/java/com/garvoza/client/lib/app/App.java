package com.garvoza.client.lib.app;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.StringRes;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.garvoza.client.lib.R;
import com.garvoza.client.lib.mapapi.MapApi;

import stubpush.PushClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：保存全局实例、统一的 SharedPreferences，并把 Activity 的生命周期交给 ActivityManager。
 */
public class App extends Application {

    /**
     * Name of the one preferences file every module reads and writes.
     */
    private static final String PREFERENCES_NAME = "em";

    private static App instance;

    /**
     * True when the screens show a map; SplashActivity sets it from the location (false in China).
     */
    private boolean mapMode;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must be set before MapApi.getInstance() first runs, because MapApi builds its service once.
        MapApi.mapHost = getString(R.string.server_host);

        // ARouter finds its route tables by scanning dex files, which a Robolectric run has none
        // of, so the generated groups are registered by hand first.
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$arouterapi().loadInto(groups);
        new ARouter$$Root$$app().loadInto(groups);
        try {
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
        PushClient.start(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManager.getInstance().removeActivity(activity);
            }
        });
    }

    public static App getInstance() {
        return instance;
    }

    public static SharedPreferences getMyPreferences() {
        return instance.getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
    }

    /**
     * A new editor of the shared preferences; the caller applies it.
     */
    public static SharedPreferences.Editor getPreferencesEditor() {
        return getMyPreferences().edit();
    }

    public static String getMyString(@StringRes int resId) {
        return instance.getString(resId);
    }

    public boolean getMapMode() {
        return mapMode;
    }

    public void setMapMode(boolean mapMode) {
        this.mapMode = mapMode;
    }
}
