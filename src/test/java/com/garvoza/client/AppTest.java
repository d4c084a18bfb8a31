package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.activity.SplashActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.HttpClient;
import com.garvoza.client.lib.mapapi.MapApi;
import com.garvoza.client.lib.pay.Payer;
import com.garvoza.client.lib.widget.RatingBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import stubpush.PushClient;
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
     * Lets the calls a test's last screen still makes come back while its app lives: an answer
     * posted after the looper is reset would run in the next test's set-up, before its app exists.
     */
    @After
    public void settle() throws InterruptedException {
        waitUntil(() -> HttpClient.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The member on the server (company 1, id 1, as loggedIn keeps it), changed as given. */
    protected static JsonObject signedUp(Consumer<JsonObject> change) {
        String code = server.store().members().issueCode(PHONE, 1);
        server.store().members().login(PHONE, code, "张三", "先生");
        return server.store().members().update(PHONE, change);
    }

    /** What is left of the member's balance on the server. */
    protected static double balanceLeft() {
        return server.store().members().find(PHONE).get("memberBalance").getAsDouble();
    }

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

    /** Lays a list out tall enough for all its rows. */
    protected static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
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

    /** The home screen offers this service alone. */
    protected static void onlyService(String service) {
        server.store().editSettings(settings -> {
            JsonObject services = settings.getAsJsonObject("appSetting").getAsJsonObject("serviceType");
            for (String name : services.keySet()) services.addProperty(name, name.equals(service));
        });
    }

    /** The activity the app starts next, which must be of the given class, shown. */
    protected <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    /** The screen opened for a result answers with it. */
    protected static void answer(Activity from, Intent opened, Intent result) {
        shadowOf(from).receiveResult(opened, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the screen's TextView of this id. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the TextView of this id in the view. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the text into the screen's field of this id. */
    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A place of this name at these coordinates. */
    protected static Site site(String name, double lat, double lng) {
        Site site = new Site();
        site.name = name;
        site.latitude = lat;
        site.longitude = lng;
        return site;
    }

    /** The phone's contact picker answers the screen with this contact. */
    protected void contactPicked(Activity from, String name, String phone) {
        Uri contact = Uri.parse("content://com.android.contacts/data/phones/7");
        shadowOf(app.getContentResolver()).setCursor(contact, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return column == 0 ? name : phone; }
            @Override public void close() { }
        });
        answer(from, nextIntent(), new Intent().setData(contact));
    }

    /** Whether the events' banner shows. */
    protected static boolean bannerShown() {
        boolean banner = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) banner |= d.isShowing() && d.findViewById(R.id.rv_banner) != null;
        return banner;
    }

    /** Picks the item of the screen's toolbar menu. */
    protected static void menu(Activity screen, int item) {
        tap(screen.findViewById(R.id.toolbar_more));
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a tip through the screen's tip dialog. */
    protected static void tip(Activity screen, String money) {
        tap(screen.findViewById(R.id.addTips));
        ((EditText) latestDialog().findViewById(R.id.etValue)).setText(money);
        tap(latestDialog().findViewById(R.id.btnSure));
    }

    /** The app in the background, or back in the foreground, as the system's process list tells it. */
    protected void background(boolean background) {
        android.app.ActivityManager.RunningAppProcessInfo process =
                new android.app.ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
        process.importance = background ? android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                : android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** Waits for the app's notification of this id and opens it. */
    protected void openNotification(int id) throws PendingIntent.CanceledException {
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(notices).getNotification(id) != null);
        shadowOf(notices).getNotification(id).contentIntent.send();
    }

    /** Waits for the prompt of this title; the prompt. */
    protected static AlertDialog prompt(String title) {
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing() && title.contentEquals(
                ((TextView) latestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText()));
        return latestDialog();
    }

    /** A call to the stand-in server, as the app or the driver makes it; the envelope's data. */
    protected static JsonObject call(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            JsonObject reply = new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
            return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : reply;
        }
    }

    /** The stand-in driver does something to the service's order, and its push reaches the app. */
    protected static void driver(String service, String action, long orderId) throws Exception {
        call("GET", "api/" + service + "/driver/" + action + "?orderId=" + orderId);
        PushClient.get().pullNow();
    }

    /** The order as the server keeps it. */
    protected static JsonObject order(long id) {
        return server.store().orders().get(id);
    }

    /** The UnionPay screen the app opened answers it (unpaid, as the stand-in does). */
    protected void unionPayAnswers(Activity from) {
        Intent opened = nextIntent();
        Activity union = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, opened).setup().get();
        answer(from, opened, shadowOf(union).getResultIntent());
    }

    /** On the pay screen, WeChat (not installed), Alipay and UnionPay each answer unpaid. */
    protected void sdkWaysUnpaid(Activity pay) {
        String[] answers = {app.getString(R.string.pay_wx_not_installed), app.getString(R.string.pay_cancel),
                app.getString(R.string.base_cancel_pay)};
        int[] ways = {R.id.wx_pay, R.id.alipay_pay, R.id.union_pay};
        for (int i = 0; i < ways.length; i++) {
            ShadowToast.reset();
            tap(pay.findViewById(ways[i]));
            tap(pay.findViewById(R.id.pay_now));
            click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
            if (ways[i] == R.id.union_pay) unionPayAnswers(pay);
            final String answer = answers[i];
            waitUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Rates four stars with this review on the rating screen, which closes and says so. */
    protected void reviewFourStars(Activity rate, String review) {
        ((RatingBar) rate.findViewById(R.id.rating)).setStarMark(4);
        type(rate, R.id.edit_review, review);
        tap(rate.findViewById(R.id.upload_review));
        waitUntil(rate::isFinishing);
        assertEquals(app.getString(R.string.estimate_succeed), ShadowToast.getTextOfLatestToast());
    }

    /** The order list of the service flag, opened by its route, once it has laid out this many rows. */
    protected RecyclerView orderRows(String flag, int count) {
        ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag", flag).navigation();
        OrderActivity orders = open(OrderActivity.class);
        RecyclerView rows = (RecyclerView) orders.findViewById(R.id.recyclerView);
        waitUntil(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            return rows.getChildCount() >= count;
        });
        return rows;
    }

    /** Taps the rows from the first given on: each opens its line of opens, {screen, id extra, order id}. */
    protected void rowsOpen(RecyclerView rows, int first, Object[][] opens) {
        for (int i = 0; i < opens.length; i++) {
            tap(rows.getChildAt(first + i));
            assertEquals(opens[i][2], nextStarted((Class<? extends Activity>) opens[i][0]).getLongExtra((String) opens[i][1], 0));
        }
    }
}
