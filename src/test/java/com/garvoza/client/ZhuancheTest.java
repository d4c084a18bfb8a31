package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.activity.SiteActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.entry.XEventLike;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanche.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import stubpush.PushClient;

public class ZhuancheTest extends AppTest {

    private static final String NO_MAP_TAB = "com.garvoza.client.zhuanche.fragment.MapWithoutZC";

    /** The member, known to the server (so it has the welcome coupons) and logged in here. */
    private void member() {
        String code = server.store().members().issueCode(PHONE, 1);
        server.store().members().login(PHONE, code, "张三", "男");
        loggedIn();
    }

    /** The home screen with zhuanche as its one service, the member logged in. */
    private MapActivity home() {
        server.store().editSettings(settings -> {
            JsonObject services = settings.getAsJsonObject("appSetting").getAsJsonObject("serviceType");
            for (String name : services.keySet()) services.addProperty(name, name.equals("zhuanche"));
        });
        member();
        return startApp();
    }

    /** The no-map tab once its cars are priced. */
    private static Fragment noMapTab(MapActivity map) {
        waitUntil(() -> {
            Fragment tab = map.getSupportFragmentManager().findFragmentByTag(NO_MAP_TAB);
            return tab != null && tab.getView() != null && priced(tab.getView());
        });
        return map.getSupportFragmentManager().findFragmentByTag(NO_MAP_TAB);
    }

    private static boolean priced(View form) {
        return ((MultiStateView) form.findViewById(R.id.price_state)).getCurrentState() == 10001
                && text(form, R.id.total_money).length() > 0;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void selectTab(View form, int tabText) {
        TabLayout tabs = (TabLayout) form.findViewById(R.id.zc_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (App.getMyString(tabText).contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Site site(String name, double lat, double lng) {
        Site site = new Site();
        site.name = name;
        site.latitude = lat;
        site.longitude = lng;
        return site;
    }

    /** The screen opened for a result answers with it. */
    private static void answer(Activity from, Intent opened, Intent result) {
        shadowOf(from).receiveResult(opened, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the end on the form through the address book. */
    private void chooseEnd(Activity host, View form, Site end) {
        String before = text(form, R.id.total_money);
        tap(form.findViewById(R.id.end_view));
        answer(host, nextStarted(SiteActivity.class), new Intent().putExtra("this is site flag", end));
        waitUntil(() -> priced(form) && !before.equals(text(form, R.id.total_money)));
    }

    /** A call to the stand-in server, as the app or the driver makes it; the envelope's data. */
    private static JsonObject call(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            JsonObject reply = new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
            return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : reply;
        }
    }

    /** The driver does something to the order, and its push reaches the app. */
    private static void driver(String action, long orderId) throws Exception {
        call("api/zhuanche/driver/" + action + "?orderId=" + orderId);
        PushClient.get().pullNow();
    }

    private static JsonObject order(long id) {
        return server.store().orders().get(id);
    }

    private static JsonObject lastOrder() {
        return server.store().orders().list("zhuanche", 1).get(0);
    }

    @Test
    public void booksWithoutAMap() {
        MapActivity map = home();
        Fragment tab = noMapTab(map);
        View form = tab.getView();
        assertEquals("北京市东城区东长安街", text(form, R.id.start_place));
        // 立即: no destination yet, the start price of the first car
        assertEquals("约$14", text(form, R.id.total_money));
        assertEquals("1张优惠券可用", text(form, R.id.coupon_txt));
        RecyclerView cars = (RecyclerView) form.findViewById(R.id.rv_car);
        assertEquals(2, cars.getAdapter().getItemCount());

        selectTab(form, R.string.zc_yu_yue);
        chooseEnd(map, form, site("北京站", 39.9029, 116.4272));
        assertEquals("北京站", text(form, R.id.end_place));
        String comfort = text(form, R.id.total_money);
        cars.measure(0, 0);
        cars.layout(0, 0, 1000, 200);
        tap(cars.getChildAt(1));
        String business = text(form, R.id.total_money);
        assertEquals(1.5 * Double.parseDouble(comfort.substring(2)), Double.parseDouble(business.substring(2)), 0.011);

        tap(form.findViewById(R.id.rl_time));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        String time = text(form, R.id.time_tv);
        waitUntil(() -> priced(form));
        tap(form.findViewById(R.id.view_di_qu));
        tap(map.getSupportFragmentManager().findFragmentByTag("countryDialog").getView().findViewById(R.id.chinaSelect));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        tap(form.findViewById(R.id.iv_contacts));
        Uri contact = Uri.parse("content://com.android.contacts/data/phones/9");
        shadowOf(app.getContentResolver()).setCursor(contact, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return column == 0 ? "李四" : "139-0000-0001"; }
            @Override public void close() { }
        });
        answer(map, nextIntent(), new Intent().setData(contact));
        assertEquals("13900000001", text(form, R.id.et_phone));
        tap(form.findViewById(R.id.tipsAdd));
        tap(form.findViewById(R.id.tipsAdd));
        tap(form.findViewById(R.id.numAdd));
        tap(form.findViewById(R.id.rl_coupon));
        answer(map, nextStarted(ValidCouponActivity.class), new Intent().putExtra("coupon_index", 0));
        assertTrue(text(form, R.id.total_money).startsWith("优惠后约$"));
        // a phrase chosen on the favourite phrases screen comes back on the bus
        XEventLike like = new XEventLike();
        like.likeStr = "安静,不要聊天";
        RxBus.getDefault().post(like);
        shadowOf(Looper.getMainLooper()).idle();

        tap(form.findViewById(R.id.ensure));
        assertEquals("service_zhuanche", nextStarted(OrderActivity.class).getStringExtra("this_is_service_flag"));
        JsonObject order = lastOrder();
        assertEquals("商务型", order.get("carTypeName").getAsString());
        assertEquals("+86-13900000001", order.get("userPhone").getAsString());
        assertEquals(time, CommonUtil.dateFormat(order.get("serverTime").getAsLong(), "MM月dd HH:mm"));
        assertEquals(2, order.get("payment").getAsDouble(), 0.001);
        assertEquals("2", order.get("busNumber").getAsString());
        assertEquals("安静,不要聊天", order.get("likeCar").getAsString());
        // priced by the route: 1.5 x (14 + 2.5 per km past 3 km + 0.5 per minute)
        double km = order.get("esMileage").getAsDouble();
        int minutes = (int) Double.parseDouble(order.get("esTime").getAsString());
        assertTrue(km > 3);
        assertEquals(1.5 * (14 + (km - 3) * 2.5 + minutes * 0.5), order.get("budgetPay").getAsDouble(), 0.011);
        assertEquals(order.get("budgetPay").getAsDouble() * 0.15, order.get("couponMoney").getAsDouble(), 0.011);
        // the coupon is used: none left to choose
        assertEquals(0, server.store().coupons().valid(PHONE, "zhuanche").size());
        assertEquals("北京站", order.get("endAddress").getAsString());
    }
}
