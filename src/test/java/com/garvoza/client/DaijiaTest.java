package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.activity.DJRunningActivity;
import com.garvoza.client.daijia.activity.OrderEstimateActivity;
import com.garvoza.client.daijia.activity.OrderReviewActivity;
import com.garvoza.client.daijia.activity.PayActivity;
import com.garvoza.client.lib.app.App;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import stubpush.PushClient;

public class DaijiaTest extends AppTest {

    /** The daijia tab of the home screen, once its first estimate is shown. */
    private static Fragment daijiaTab(MapActivity map) {
        TabLayout tabs = (TabLayout) map.findViewById(com.garvoza.client.base.R.id.top_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("service_daijia".equals(tabs.getTabAt(i).getTag())) tabs.getTabAt(i).select();
        }
        Fragment tab = map.getSupportFragmentManager().findFragmentById(com.garvoza.client.base.R.id.fl_content);
        waitUntil(() -> tab.getView() != null && text(tab, R.id.estimate_price).length() > 0);
        return tab;
    }

    private static String text(Fragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A call to the stand-in server, as the app or the driver makes it; the envelope's data. */
    private static JsonObject call(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            JsonObject reply = new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
            return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : reply;
        }
    }

    /** The driver does something to the order, and its push reaches the app. */
    private static void driver(String action, long orderId) throws Exception {
        call("GET", "api/daijia/driver/" + action + "?orderId=" + orderId);
        PushClient.get().pullNow();
    }

    private static JsonObject order(long id) {
        return server.store().orders().get(id);
    }

    /** Books from the home screen as job 1 does, with nothing chosen; the new order's id. */
    private long book(MapActivity map) {
        tap(daijiaTab(map).getView().findViewById(R.id.tv_btn_call_driver));
        nextStarted(OrderActivity.class);
        return server.store().orders().list("daijia", 1).get(0).get("id").getAsLong();
    }

    private <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    @Test
    public void booksWithoutAMap() {
        loggedIn();
        MapActivity map = startApp();
        Fragment tab = daijiaTab(map);
        assertEquals("天安门", text(tab, R.id.start_address));
        assertEquals("$39", text(tab, R.id.estimate_price));
        // TODO events, end, time, country, contacts, tip, fee, coupon, create, -54
    }
}
