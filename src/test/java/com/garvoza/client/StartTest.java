/*
 * Robolectric tests of app start-up. They cover the splash screen's permission request and its
 * network and configuration checks, how the server's service settings become home tabs, the custom
 * web tab, the double-back exit, the saved language and a deep-link target. onlyService rewrites
 * the server's settings, so it must run before startApp for the change to take effect. startApp,
 * open and grantStartPermissions are inherited test helpers that the tests call in the order a
 * user would see the screens.
 */
package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.SplashActivity;
import com.garvoza.client.base.activity.WebActivity;
import com.garvoza.client.base.fragment.MapTitle;
import com.garvoza.client.lib.app.App;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Locale;
import java.util.concurrent.Callable;

public class StartTest extends AppTest {

    /**
     * These are the keys of appSetting.serviceType that onlyService rewrites. A service not listed
     * here keeps whatever value the server already has.
     */
    private static final String[] SERVICES = {"paotui", "zhuanche", "freight", "daijia", "zhuanxian", "zuche", "gasstation"};

    /**
     * Leaves only the given service on (null: none), and the custom tab with the given content.
     */
    private void onlyService(final String service, final String customTitle, final String customContent) {
        server.store().editSettings(settings -> {
            JsonObject appSetting = settings.getAsJsonObject("appSetting");
            // Each listed service is set to whether it equals the argument. With null,
            // name.equals(null) is false for all of them, so every service is turned off and only
            // the custom tab can remain.
            for (String name : SERVICES) {
                appSetting.getAsJsonObject("serviceType").addProperty(name, name.equals(service));
            }
            appSetting.addProperty("customTitle", customTitle);
            appSetting.addProperty("customContent", customContent);
        });
    }

    private TabLayout tabs(MapActivity map) {
        return (TabLayout) map.findViewById(R.id.top_tab);
    }

    @Test
    public void startsToOneTabPerService() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash asks for several permissions in one request, and the first must be coarse
        // location. The result is then delivered by hand, because Robolectric shows no system
        // dialog.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
        // The grants are made in the shadow application before the callback, so any later
        // permission check in the app also passes.
        grantStartPermissions();
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        MapActivity map = open(MapActivity.class);
        assertFalse(App.getInstance().getMapMode());
        assertEquals("北京分公司", App.getMyPreferences().getString("companyName", null));
        assertEquals(View.VISIBLE, tabs(map).getVisibility());
        // This order is decided by the app, not by the SERVICES array. The last title is the
        // custom tab, the same title customPage expects.
        String[] titles = {"代驾", "专车", "专线", "租车", "货运", "跑腿", "活动"};
        assertEquals(titles.length, tabs(map).getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs(map).getTabAt(i).getText().toString());
        }
    }

    @Test
    public void oneServiceHidesTheTabBar() {
        onlyService("daijia", "", "");
        MapActivity map = startApp();
        assertEquals(1, tabs(map).getTabCount());
        assertEquals("代驾", tabs(map).getTabAt(0).getText().toString());
        // With a single tab the bar is hidden but still holds that one tab.
        assertEquals(View.GONE, tabs(map).getVisibility());
    }

    @Test
    public void leftDuringTheCountdownStartsNothing() throws InterruptedException {
        grantStartPermissions();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Reads the private loadOk field, so the splash is left only after its loading has
        // finished.
        waitUntil(() -> ReflectionHelpers.<Boolean>getField(splash.get(), "loadOk"));
        splash.pause().stop().destroy();
        // A real sleep followed by draining the main looper runs any delayed start that was still
        // pending when the activity was destroyed.
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes every started intent. Each one must have no component, so no activity was launched
        // by class, while intents with no component are allowed.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
    }

    @Test
    public void withoutNetworkTheDialogOnlyClosesTheApp() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the splash.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = latestDialog();
        assertEquals(app.getString(R.string.net_error), message(dialog));
        // The dialog can't be cancelled by back or an outside touch, and its positive button
        // finishes the splash.
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serverFailureShowsTheExitDialog() {
        // A position and country code where the server has no service, so the configuration load
        // fails after the area toast.
        locateAt(40.7580, -73.9855, "US");
        grantStartPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("该地区暂未开通服务", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = latestDialog();
        assertEquals("加载配置信息失败,稍后再试!", message(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void customTabShowsItsPageOrTheWebError() {
        // First the content is a page URL, which the tab's WebView loads as it is. Then the
        // content is empty, and a javascript: URL writes the web error string into the page
        // instead.
        onlyService(null, "活动", server.baseUrl() + "web/activity.html");
        assertEquals(server.baseUrl() + "web/activity.html", customPage(startApp()));

        onlyService(null, "活动", "");
        assertEquals("javascript:document.body.innerHTML=\"" + app.getString(R.string.web_error) + "\"",
                customPage(startApp()));
    }

    private String customPage(MapActivity map) {
        assertEquals("活动", tabs(map).getTabAt(0).getText().toString());
        // The fragment is found by its class name used as tag, and the shadow WebView reports the
        // last URL passed to loadUrl.
        MapTitle title = (MapTitle) map.getSupportFragmentManager().findFragmentByTag(MapTitle.class.getName());
        return shadowOf((WebView) title.getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MapActivity map = startApp();
        // The first back only shows the exit toast and leaves the activity running.
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
        // This security manager allows every permission, including removing it again, and throws
        // on System.exit. The test thus sees the exit status instead of the JVM stopping. The
        // finally block removes it so later tests run without it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only when the second back did not call System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The activity is already finishing, so finish was called before System.exit threw.
        assertTrue(map.isFinishing());
    }

    @Test
    public void chosenLanguageSetsTheLocale() {
        // The stored choice 3 must give Locale.TAIWAN in the activity's configuration.
        App.getPreferencesEditor().putInt("user_choice_language", 3).apply();
        MapActivity map = startApp();
        assertEquals(Locale.TAIWAN, map.getResources().getConfiguration().locale);
    }

    @Test
    public void targetUrlOpensItsRoute() {
        grantStartPermissions();
        // The target_url extra passes through the splash and then the home screen, which starts
        // the WebActivity route. Each nextStarted call takes the next intent started for that
        // class.
        Intent launch = new Intent(app, SplashActivity.class).putExtra("target_url", "arouter://client.garvoza.com/base/WebActivity");
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Robolectric.buildActivity(MapActivity.class, nextStarted(MapActivity.class)).setup();
        nextStarted(WebActivity.class);
    }
}
