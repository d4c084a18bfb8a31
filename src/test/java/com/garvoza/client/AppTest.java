package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.SplashActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.MapApi;
import com.garvoza.client.lib.pay.Payer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server, with a location fix in Beijing unless
 * a test moves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.FixGeocoder.class)
public abstract class AppTest {

    protected static StubServer server;
    protected App app;

    /**
     * Geocoder of the test device: answers with the country of the current fix.
     */
    @Implements(Geocoder.class)
    public static class FixGeocoder {
        static String countryCode;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setCountryCode(countryCode);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    @Before
    public void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        server.store().reload();
        app = (App) RuntimeEnvironment.getApplication();
        // The server_host setting, pointed at this run's server (runs side by side take other ports).
        com.garvoza.client.base.Config.djHost = server.baseUrl();
        MapApi.mapHost = server.baseUrl();
        // Each test has a new Application, while ARouter keeps the one of its first init.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // Screens built by earlier tests are never destroyed: the app's stack forgets them.
        ActivityManager.getInstance().finishAllActivity();
        locateAt(39.9087, 116.3975, "CN");
    }

    /**
     * A member logged in on this device, as the login screen leaves it.
     */
    protected void loggedIn() {
        Member member = new Member();
        member.memberId = 1;
        member.memberCompanyId = 1;
        member.memberName = "张三";
        EMUtil.saveMember(PHONE, member);
    }

    protected static final String PHONE = "+86-13800000000";

    protected void grantStartPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    protected void locateAt(double latitude, double longitude, String countryCode) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        FixGeocoder.countryCode = countryCode;
    }

    /**
     * Runs the main looper until the condition holds; the app's requests and timers run on their
     * own threads meanwhile.
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /**
     * The next activity the app starts, which must be of the given class.
     */
    protected Intent nextStarted(Class<? extends Activity> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The next intent the app starts, past the system's permission requests.
     */
    protected Intent nextIntent() {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction());
            }
        });
        return next[0];
    }

    /**
     * The dialog shown last.
     */
    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Taps a view and lets the main looper run (ButterKnife's click debouncing re-arms there).
     */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * WeChat's answer reaching the app's entry activity for it, sent as WeChat sends it.
     */
    protected void wechatAnswers(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + Payer.WX_APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(entry, nextStarted(entry)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)).setup();
    }

    /**
     * Starts from the launcher activity, with its permissions granted, to the home screen.
     */
    protected MapActivity startApp() {
        return startHome().get();
    }

    protected ActivityController<MapActivity> startHome() {
        grantStartPermissions();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Robolectric.buildActivity(MapActivity.class, nextStarted(MapActivity.class)).setup();
    }
}
