/*
 * Robolectric tests of the private-car service, run end to end against the test server. They cover
 * booking from the home tab with no map and the one with a map, the order form's modes and prices,
 * prepaying and paying, the address book, following a running order through driver pushes, the
 * order list and favourite drivers. Most tests begin with home(), which leaves this service as the
 * only one, signs up and logs in the member, and starts the app. Others create orders directly in
 * the server store with placed() and move them on with server calls. lastOrder() reads back what
 * the app sent.
 */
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.activity.ChioceSiteNoMapActivty;
import com.garvoza.client.base.activity.LoginActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.activity.SiteActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.personal.activity.FavorActivity;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.activity.CollectDriverActivity;
import com.garvoza.client.zhuanche.activity.OrderEstimateActivity;
import com.garvoza.client.zhuanche.activity.PayActivity;
import com.garvoza.client.zhuanche.activity.ZCRunningActivity;
import com.garvoza.client.zhuanche.activity.ZhuanCheActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ZhuancheTest extends AppTest {

    /**
     * The home tabs are found by these fragment tags, which are the fragments' full class names.
     */
    private static final String NO_MAP_TAB = "com.garvoza.client.zhuanche.fragment.MapWithoutZC";
    private static final String MAP_TAB = "com.garvoza.client.zhuanche.fragment.MapZC";

    /** The member, known to the server (so it has the welcome coupons) and logged in here. */
    private void member() {
        signedUp(m -> { });
        loggedIn();
        // Outside CN, memberCompanyId 4 is written to preferences. The map-mode test depends on
        // this when it asserts companyId 4 on its Canadian order.
        if (!"CN".equals(FixGeocoder.countryCode)) App.getPreferencesEditor().putLong("memberCompanyId", 4).apply();
    }

    /** The home screen with zhuanche as its one service, the member logged in. */
    private MapActivity home() {
        onlyService("zhuanche");
        member();
        return startApp();
    }

    /**
     * The no-map tab once it is located and its cars are priced: the located start looks the
     * company up again, which loads the cars anew, so the same cars stay priced for a while.
     */
    private static Fragment noMapTab(MapActivity map) {
        // One-element arrays let the lambda record the last adapter it saw and when that adapter
        // changed, since captured locals must be effectively final.
        Object[] cars = {null};
        long[] since = {0};
        waitUntil(() -> {
            Fragment tab = map.getSupportFragmentManager().findFragmentByTag(NO_MAP_TAB);
            // Not ready until the fragment has a view and the start field is filled with the
            // located place.
            if (tab == null || tab.getView() == null || text(tab.getView(), R.id.start_place).isEmpty()) return false;
            Object adapter = ((RecyclerView) tab.getView().findViewById(R.id.rv_car)).getAdapter();
            // A new adapter, or one not priced yet, restarts the clock. Ready means the same
            // adapter has stayed priced for more than 500 ms. For example, an adapter swapped at
            // t=0 and still priced at t=600 ms gives true.
            if (adapter != cars[0] || !priced(tab.getView())) {
                cars[0] = adapter;
                since[0] = System.currentTimeMillis();
                return false;
            }
            return System.currentTimeMillis() - since[0] > 500;
        });
        // The fragment is looked up again, because the lambda can only return a boolean.
        return map.getSupportFragmentManager().findFragmentByTag(NO_MAP_TAB);
    }

    private static boolean priced(View form) {
        // Both must hold: the price state shows its content and the total text is not empty.
        return ((MultiStateView) form.findViewById(R.id.price_state)).getCurrentState() == MultiStateView.STATE_CONTENT
                && text(form, R.id.total_money).length() > 0;
    }

    /** Waits for the view to show the text; the text it shows when it never does. */
    private static void waitText(View root, int id, String expected) {
        try {
            // On timeout, waitUntil's AssertionError is replaced by an assertEquals failure, which
            // names both the expected text and the one shown.
            waitUntil(() -> expected.equals(text(root, id)));
        } catch (AssertionError e) {
            assertEquals(expected, text(root, id));
        }
    }

    private static void selectTab(View form, int tabText) {
        TabLayout tabs = (TabLayout) form.findViewById(R.id.zc_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are matched by their localized title, so the position doesn't matter. If
            // several tabs matched, each would be selected in turn and the last one would stay
            // selected.
            if (App.getMyString(tabText).contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        // the airport and station searches wait for their debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    /** Picks the end on the form through the address book. */
    private void chooseEnd(Activity host, View form, Site end) {
        // The old total is kept so the wait ends only once a new price replaces it, not on the
        // priced state left from before.
        String before = text(form, R.id.total_money);
        tap(form.findViewById(R.id.end_view));
        // The site is handed back as the result of the SiteActivity that the tap started.
        answer(host, nextStarted(SiteActivity.class), new Intent().putExtra("this is site flag", end));
        waitUntil(() -> priced(form) && !before.equals(text(form, R.id.total_money)));
    }

    private static JsonObject lastOrder() {
        // The first of the member's orders for this service, which these tests treat as the newest
        // one.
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
        // The car list holds two car types.
        assertEquals(2, cars.getAdapter().getItemCount());
        tap(form.findViewById(R.id.view_di_qu));
        // China is chosen in the country dialog before ensure. The first ensure is still refused,
        // because this mode needs a destination.
        tap(map.getSupportFragmentManager().findFragmentByTag("countryDialog").getView().findViewById(R.id.chinaSelect));
        tap(form.findViewById(R.id.ensure));
        assertEquals("请选择下车地点", ShadowToast.getTextOfLatestToast());
        // 日租 takes no destination: it is placed at the car's day price
        selectTab(form, R.string.zc_ri_zu);
        assertEquals("您要去哪里(选填)", ((TextView) form.findViewById(R.id.end_place)).getHint().toString());
        waitUntil(() -> priced(form));
        tap(form.findViewById(R.id.ensure));
        // The day rental is placed at once. budgetPay 550 and endLat 0 show that no destination
        // was sent.
        nextStarted(OrderActivity.class);
        assertEquals(550, lastOrder().get("budgetPay").getAsDouble(), 0.001);
        assertEquals(0, lastOrder().get("endLat").getAsDouble(), 0);

        selectTab(form, R.string.zc_yu_yue);
        chooseEnd(map, form, site("北京站", 39.9029, 116.4272));
        assertEquals("北京站", text(form, R.id.end_place));
        String comfort = text(form, R.id.total_money);
        // The car list is laid out by hand so child 1, the second car, exists and can be tapped.
        cars.measure(0, 0);
        cars.layout(0, 0, 1000, 200);
        tap(cars.getChildAt(1));
        String business = text(form, R.id.total_money);
        // The totals read as a two-character prefix plus a number, so substring(2) keeps the
        // number. The second car must cost 1.5 times the first, within a cent. For example, 40
        // becomes 60.
        assertEquals(1.5 * Double.parseDouble(comfort.substring(2)), Double.parseDouble(business.substring(2)), 0.011);

        tap(form.findViewById(R.id.rl_time));
        // Accepting the time dialog's default keeps the shown time, which is later compared with
        // serverTime formatted the same way.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        String time = text(form, R.id.time_tv);
        waitUntil(() -> priced(form));
        // Contacts permission is granted first, so tapping the icon goes straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        tap(form.findViewById(R.id.iv_contacts));
        // The picked number with dashes is entered as digits only.
        contactPicked(map, "李四", "139-0000-0001");
        assertEquals("13900000001", text(form, R.id.et_phone));
        // Two tip taps and one passenger tap. The order later carries payment 2 and busNumber "2",
        // so each tip tap adds 1 and the passenger count starts at 1.
        tap(form.findViewById(R.id.tipsAdd));
        tap(form.findViewById(R.id.tipsAdd));
        tap(form.findViewById(R.id.numAdd));
        tap(form.findViewById(R.id.rl_coupon));
        // The first valid coupon is chosen, and the total switches to the discounted wording.
        answer(map, nextStarted(ValidCouponActivity.class), new Intent().putExtra("coupon_index", 0));
        assertTrue(text(form, R.id.total_money).startsWith("优惠后约$"));
        // the phrases chosen on the preferences screen come back to the form
        tap(form.findViewById(R.id.like));
        FavorActivity favor = open(FavorActivity.class);
        RecyclerView tags = (RecyclerView) favor.findViewById(R.id.rv);
        // Six phrase tags must be laid out. The first and third are chosen, and they come back as
        // the order's likeCar text.
        waitUntil(() -> {
            layout(tags);
            return tags.getChildCount() == 6;
        });
        tap(tags.getChildAt(0));
        tap(tags.getChildAt(2));
        tap(favor.findViewById(R.id.commit));
        waitUntil(favor::isFinishing);

        tap(form.findViewById(R.id.ensure));
        assertEquals("service_zhuanche", nextStarted(OrderActivity.class).getStringExtra("this_is_service_flag"));
        // These checks read what the app sent for this booking: car type, country-prefixed phone,
        // time, tip, passengers and phrases.
        JsonObject order = lastOrder();
        assertEquals("商务型", order.get("carTypeName").getAsString());
        assertEquals("+86-13900000001", order.get("userPhone").getAsString());
        assertEquals(time, CommonUtil.dateFormat(order.get("serverTime").getAsLong(), "MM月dd HH:mm"));
        assertEquals(2, order.get("payment").getAsDouble(), 0.001);
        assertEquals("2", order.get("busNumber").getAsString());
        assertEquals("安静,不吸烟", order.get("likeCar").getAsString());
        // priced by the route: 1.5 x (14 + 2.5 per km past 3 km + 0.5 per minute)
        double km = order.get("esMileage").getAsDouble();
        // esTime is a string holding a number, parsed and cut to whole minutes. For example, 6 km
        // and 12 minutes give 1.5 x (14 + 7.5 + 6) = 41.25.
        int minutes = (int) Double.parseDouble(order.get("esTime").getAsString());
        assertTrue(km > 3);
        assertEquals(1.5 * (14 + (km - 3) * 2.5 + minutes * 0.5), order.get("budgetPay").getAsDouble(), 0.011);
        // The coupon takes 15% of the budget, so 41.25 gives about 6.19.
        assertEquals(order.get("budgetPay").getAsDouble() * 0.15, order.get("couponMoney").getAsDouble(), 0.011);
        // the coupon is used: none left to choose
        assertEquals(0, server.store().coupons().valid(PHONE, "zhuanche").size());
        assertEquals("北京站", order.get("endAddress").getAsString());
    }

    /** Books 立即 from the no-map tab to 北京站; the home screen. */
    private MapActivity book() {
        // Afterwards either an OrderActivity start or the prepay dialog is pending, depending on
        // the server's prePay setting.
        MapActivity map = home();
        View form = noMapTab(map).getView();
        chooseEnd(map, form, site("北京站", 39.9029, 116.4272));
        tap(form.findViewById(R.id.view_di_qu));
        tap(map.getSupportFragmentManager().findFragmentByTag("countryDialog").getView().findViewById(R.id.chinaSelect));
        tap(form.findViewById(R.id.ensure));
        return map;
    }

    /** Chooses the pay way in the prepay dialog and pays. */
    private static void prepay(int way) {
        // Waits for a showing dialog that contains the pay-way group, because another dialog may
        // be the latest until it appears.
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.rg_pay) != null);
        AlertDialog dialog = latestDialog();
        // The chosen way must be offered, which means visible, before it is tapped.
        assertEquals(View.VISIBLE, dialog.findViewById(way).getVisibility());
        tap(dialog.findViewById(way));
        tap(dialog.findViewById(R.id.pay_now));
    }

    @Test
    public void prepaysTheBookingThroughThePayDialog() {
        // Turning prePay on sends ensure through the pay dialog.
        server.store().editSettings(s -> s.getAsJsonObject("appSetting").addProperty("prePay", true));
        MapActivity map = book();
        // WeChat (not installed), Alipay and UnionPay answer unpaid: the form stays
        String[] answers = {app.getString(R.string.pay_wx_not_installed), app.getString(R.string.pay_cancel),
                app.getString(R.string.base_cancel_pay)};
        int[] ways = {R.id.wx_pay, R.id.alipay_pay, R.id.union_pay};
        for (int i = 0; i < ways.length; i++) {
            // After the first pass, ensure is tapped again to reopen the dialog. Toasts are reset
            // so each wait sees only this pass's answer.
            if (i > 0) tap(noMapTab(map).getView().findViewById(R.id.ensure));
            ShadowToast.reset();
            prepay(ways[i]);
            // The union pay way needs its answer delivered before the toast appears.
            if (ways[i] == R.id.union_pay) unionPayAnswers(map);
            final String answer = answers[i];
            waitUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        }
        // No unpaid attempt may have recorded a prepayment, and a missing preyMoney counts as 0.
        assertEquals(0, lastOrder().get("preyMoney") == null ? 0 : lastOrder().get("preyMoney").getAsDouble(), 0.001);
        // The member gets a balance of 100 on the server, so the balance way can pay.
        signedUp(m -> m.addProperty("memberBalance", 100));
        tap(noMapTab(map).getView().findViewById(R.id.ensure));
        prepay(R.id.balance_pay);
        assertEquals("service_zhuanche", nextStarted(OrderActivity.class).getStringExtra("this_is_service_flag"));
        assertEquals(app.getString(R.string.pay_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(lastOrder().get("budgetPay").getAsDouble(), lastOrder().get("preyMoney").getAsDouble(), 0.001);
        // The balance drops by exactly the prepaid amount, which equals the budget.
        assertEquals(100 - lastOrder().get("preyMoney").getAsDouble(), balanceLeft(), 0.001);
    }

    @Test
    public void refusesABookingLoggedOutOrBlacklisted() {
        MapActivity map = home();
        View form = noMapTab(map).getView();
        chooseEnd(map, form, site("北京站", 39.9029, 116.4272));
        // The blacklist is checked while the member is still logged in, so its toast comes first.
        // Once login is false, ensure opens the login screen. Neither attempt creates an order.
        App.getPreferencesEditor().putBoolean("memberInBlackList", true).apply();
        tap(form.findViewById(R.id.ensure));
        assertEquals(app.getString(R.string.back_list), ShadowToast.getTextOfLatestToast());
        App.getPreferencesEditor().putBoolean("login", false).apply();
        tap(form.findViewById(R.id.ensure));
        nextStarted(LoginActivity.class);
        assertEquals(0, server.store().orders().list("zhuanche", 1).size());
    }

    @Test
    public void stationSearchLeavesTheAirportToTheAirportTabs() {
        MapActivity map = home();
        View form = noMapTab(map).getView();
        // Station pickup fills the start with the station, and airport drop-off fills the end with
        // the airport. The start then stays at the located place.
        selectTab(form, R.string.zc_jie_zhan);
        waitText(form, R.id.start_place, "北京站");
        selectTab(form, R.string.zc_song_ji);
        waitText(form, R.id.end_place, "北京首都国际机场");
        assertEquals("北京市东城区东长安街", text(form, R.id.start_place));
    }

    @Test
    public void mapModeTabContinuesToTheOrderForm() {
        locateAt(43.6532, -79.3832, "CA");
        // Adds an event with id 7 for this service. Once it is shown as a banner, the home stores
        // 7 as zhuanche_maxId.
        server.store().editSettings(s -> s.getAsJsonArray("events").add(new JsonParser().parse(
                "{service:'zhuanche',id:7,businessActivityImage:'x',centreActivityImage:'x',chainedAddress:'x'}")));
        MapActivity map = home();
        assertTrue(App.getInstance().getMapMode());
        waitUntil(() -> map.getSupportFragmentManager().findFragmentByTag(MAP_TAB) != null);
        View tab = map.getSupportFragmentManager().findFragmentByTag(MAP_TAB).getView();
        // The location button recentres on the located position, whose address then fills the
        // start field.
        tap(tab.findViewById(R.id.imv_location));
        waitText(tab, R.id.tv_out_set_place, "290 Bremner Blvd, Toronto, ON M5V 3L9");
        // The nearby car count, here 1, is followed by a line break and the unit string.
        waitText(map.getWindow().getDecorView(), com.garvoza.client.base.R.id.info_number, "1\n" + app.getString(
                com.garvoza.client.base.R.string.liang_che));
        // back from the other tab, the events show as a banner
        TabLayout tabs = (TabLayout) map.findViewById(com.garvoza.client.base.R.id.top_tab);
        // Leaving the tab and coming back reloads the events.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        waitUntil(() -> App.getMyPreferences().getLong("zhuanche_maxId", 0) == 7);
        assertTrue(bannerShown());
        // the modes are also offered in the more dialog
        tap(tab.findViewById(R.id.rl_more));
        // The second item of the more dialog brings up the time row. Ensure then opens the order
        // form with type_tag yuyue.
        latestDialog().getListView().performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_time).getVisibility());

        tap(tab.findViewById(R.id.to_end));
        answer(map, nextStarted(SiteActivity.class), new Intent().putExtra("this is site flag",
                site("加拿大国家电视塔", 43.6426, -79.3871)));
        tap(tab.findViewById(R.id.ensure));
        Intent next = nextStarted(ZhuanCheActivity.class);
        assertEquals("yuyue", next.getStringExtra("type_tag"));
        ZhuanCheActivity form = Robolectric.buildActivity(ZhuanCheActivity.class, next).setup().get();
        View root = form.getWindow().getDecorView();
        waitUntil(() -> priced(root));
        assertEquals("加拿大国家电视塔", text(root, R.id.end_place));
        tap(root.findViewById(R.id.view_di_qu));
        tap(form.getSupportFragmentManager().findFragmentByTag("countryDialog").getView().findViewById(R.id.chinaSelect));
        tap(root.findViewById(R.id.ensure));
        nextStarted(OrderActivity.class);
        assertTrue(form.isFinishing());
        JsonObject order = lastOrder();
        // Company 4 comes from member(), and the time zone comes from the located city.
        assertEquals(4, order.get("companyId").getAsInt());
        assertEquals("America/Toronto", order.get("timeZoneId").getAsString());
        double km = order.get("esMileage").getAsDouble();
        // There is no 1.5 factor here, and max keeps trips under 3 km at the base price. For
        // example, 2 km and 5 minutes give 14 + 0 + 2.5 = 16.5.
        assertEquals(14 + Math.max(0, km - 3) * 2.5 + Integer.parseInt(order.get("esTime").getAsString()) * 0.5,
                order.get("budgetPay").getAsDouble(), 0.011);
    }

    /** The order form as the map tab opens it, in Beijing, for a mode and no destination. */
    private ZhuanCheActivity form(String mode) {
        member();
        // The form is opened the way the map tab opens it: by route, with a start site, the mode,
        // and start_time -1.
        ARouter.getInstance().build("/zhuanche/ZhuanCheActivity").withParcelable("start_site", site("天安门", 39.9087, 116.3975))
                .withString("type_tag", mode).withLong("start_time", -1).navigation();
        ZhuanCheActivity form = open(ZhuanCheActivity.class);
        waitUntil(() -> priced(form.getWindow().getDecorView()));
        // China is chosen in the country dialog, so ensure is not held up by it.
        tap(form.findViewById(R.id.view_di_qu));
        tap(form.getSupportFragmentManager().findFragmentByTag("countryDialog").getView().findViewById(R.id.chinaSelect));
        return form;
    }

    @Test
    public void dayRentalsBookWithoutADestinationOthersNeedOne() {
        ZhuanCheActivity liji = form("liji");
        tap(liji.findViewById(R.id.ensure));
        // Modes other than day rental refuse to book without an end.
        assertEquals("请填写终点", ShadowToast.getTextOfLatestToast());
        ZhuanCheActivity rizu = form("rizu");
        // The day rental is priced at 550 before any destination is given.
        assertEquals("约$550", text(rizu, R.id.total_money));
        tap(rizu.findViewById(R.id.ensure));
        nextStarted(OrderActivity.class);
        JsonObject order = lastOrder();
        assertEquals(550, order.get("budgetPay").getAsDouble(), 0.001);
        assertEquals(0, order.get("endLat").getAsDouble(), 0);
    }

    private static RecyclerView rows(View root, int id) {
        // Like list() in the site tests, but without a MultiStateView check and with a taller 3000
        // layout, so more rows exist.
        RecyclerView rv = (RecyclerView) root.findViewById(id);
        waitUntil(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 3000);
            return rv.getChildCount() > 0;
        });
        return rv;
    }

    private SiteActivity addressBook(Intent intent) {
        SiteActivity book = Robolectric.buildActivity(SiteActivity.class, intent).setup().get();
        // Idling the main looper runs the work the screen posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return book;
    }

    private static Site picked(Activity screen) {
        // Waits for finish, requires RESULT_OK, then reads the picked Site.
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getParcelableExtra("this is site flag");
    }

    /** Searches a place in the no-map search and picks the first found; the search's result. */
    private Intent searchAndPick(String keyword) {
        ChioceSiteNoMapActivty search = open(ChioceSiteNoMapActivty.class);
        View root = search.getWindow().getDecorView();
        // the places near the fix first, so that they come before the search's
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        waitUntil(() -> ((MultiStateView) root.findViewById(R.id.state_view)).getCurrentState() == MultiStateView.STATE_CONTENT);
        type(search, R.id.et_search, keyword);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // The first row must be the keyword itself, so a near-places row that lands late is never
        // picked.
        waitUntil(() -> keyword.equals(text(rows(root, R.id.rv).getChildAt(0), R.id.tv_name)));
        tap(rows(root, R.id.rv).getChildAt(0));
        waitUntil(search::isFinishing);
        // Returns the search's own result intent, which the caller passes back to the screen that
        // started the search.
        return shadowOf(search).getResultIntent();
    }

    @Test
    public void addressBookGivesSearchHotSpotsHistoryAndMyPlaces() throws Exception {
        // An old paid order gives the history its entries.
        long old = placed("accept", "confirm", "pay");
        MapActivity map = home();
        View form = noMapTab(map).getView();
        selectTab(form, R.string.zc_song_ji);
        tap(form.findViewById(R.id.end_view));
        Intent intent = nextStarted(SiteActivity.class);
        // the search of 送机 lists the airports near the fix
        SiteActivity book = addressBook(intent);
        // The airport tab's search lists the airport first.
        tap(book.findViewById(R.id.tv_search));
        ChioceSiteNoMapActivty search = open(ChioceSiteNoMapActivty.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals("北京首都国际机场", text(rows(search.getWindow().getDecorView(), R.id.rv).getChildAt(0), R.id.tv_name));

        // hot spots near the fix: a trading area opens to its places
        book = addressBook(intent);
        // Picking finishes the address book, so each section reopens it with the same intent.
        RecyclerView areas = rows(book.getWindow().getDecorView(), R.id.recyclerView);
        assertEquals("王府井商圈", text(areas.getChildAt(0), R.id.tv_hot_name));
        tap(areas.getChildAt(0).findViewById(R.id.pull_click));
        // Opening the first trading area shows its places, and the second one is expected to be
        // the station.
        tap(rows(areas.getChildAt(0), R.id.item_recyclerView).getChildAt(1));
        assertEquals("北京站", picked(book).name);

        // history: the places of the orders, one deleted
        book = addressBook(intent);
        tap(book.findViewById(R.id.tv_old_adress));
        RecyclerView history = rows(fragment(book, "HistoryFragment"), R.id.recyclerView);
        // The orders give two history entries. After the first is deleted, the one left is the old
        // order's end address.
        assertEquals(2, history.getAdapter().getItemCount());
        tap(history.getChildAt(0).findViewById(R.id.iv_delete));
        waitUntil(() -> history.getAdapter().getItemCount() == 1);
        tap(rows(fragment(book, "HistoryFragment"), R.id.recyclerView).getChildAt(0));
        assertEquals(order(old).get("endAddress").getAsString(), picked(book).name);

        // my places: added from the search, deleted one by one or all, picked
        book = addressBook(intent);
        tap(book.findViewById(R.id.tv_my_adress));
        View my = fragment(book, "MyAdressFragment");
        RecyclerView mine = (RecyclerView) my.findViewById(R.id.recyclerView);
        for (String keyword : new String[]{"王府井", "北京南站"}) {
            tap(my.findViewById(R.id.tv_add));
            // peek reads the add screen's intent without removing it from the queue. The search's
            // result is then answered to it.
            Intent opened = shadowOf(book).peekNextStartedActivityForResult().intent;
            answer(book, opened, searchAndPick(keyword));
        }
        waitUntil(() -> mine.getAdapter().getItemCount() == 2);
        tap(rows(my, R.id.recyclerView).getChildAt(0).findViewById(R.id.iv_delete));
        waitUntil(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals("北京南站", text(rows(my, R.id.recyclerView).getChildAt(0), R.id.tv_name));
        // Clear empties both the list and the server's saved addresses.
        tap(my.findViewById(R.id.tv_clear));
        waitUntil(() -> mine.getAdapter().getItemCount() == 0);
        assertEquals(0, server.store().addresses().list(1).size());
        tap(my.findViewById(R.id.tv_add));
        answer(book, shadowOf(book).peekNextStartedActivityForResult().intent, searchAndPick("王府井"));
        waitUntil(() -> mine.getAdapter().getItemCount() == 1);
        tap(rows(my, R.id.recyclerView).getChildAt(0));
        Site site = picked(book);
        assertEquals("王府井", site.name);
        assertEquals(39.9149, site.latitude, 1e-6);
    }

    private static View fragment(SiteActivity book, String name) {
        String tag = "com.garvoza.client.zhuanche.fragment." + name;
        waitUntil(() -> book.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return book.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * An order of the member, placed before this device is bound to them (so no push reaches it),
     * then taken through the driver's and the passenger's steps.
     */
    private static long placed(String... steps) throws Exception {
        // Creates the order directly in the server store for PHONE and company 1, with a budget of
        // 30 and esTime 10. The device is not yet bound to the member, so no push reaches it.
        JsonObject o = new JsonParser().parse("{passengerPhone:'" + PHONE + "',companyId:1,carTypeId:1,carTypeName:'舒适型',"
                + "startAddress:'天安门',startLat:39.9087,startLng:116.3975,endAddress:'北京站',endLat:39.9029,endLng:116.4272,"
                + "budgetPay:30,payment:0,couponMoney:0,serverTime:0,esTime:'10',treatment:false,review:false,"
                + "timeZoneId:'Asia/Shanghai'}").getAsJsonObject();
        long id = server.store().orders().create("zhuanche", 1, o).get("id").getAsLong();
        // groupId is set to the order's own id.
        server.store().orders().update(id, x -> x.addProperty("groupId", id));
        for (String step : steps) {
            // The pay and rating steps are POSTs to their own endpoints, and any other step is a
            // GET to the driver endpoint of that name. The steps therefore take effect in the
            // order given.
            call(step.equals("pay") || step.equals("review") ? "POST" : "GET",
                    step.equals("pay") ? "api/zhuanche/v4up/finishTask?payType=sign&passengerId=1&orderId=" + id
                    : step.equals("review") ? "api/orders/v4up/review?score=5&orderId=" + id
                    : "api/zhuanche/driver/" + step + "?orderId=" + id);
        }
        return id;
    }

    @Test
    public void followsARunningOrder() throws Exception {
        book();
        nextStarted(OrderActivity.class);
        long id = lastOrder().get("id").getAsLong();
        // as the order list opens a running order
        ARouter.getInstance().build("/zhuanche/ZCRunningActivity").withLong("mOrderId", id).navigation();
        // The running screen is opened the way the order list opens it, by route with the order
        // id.
        ZCRunningActivity run = open(ZCRunningActivity.class);
        waitText(run.getWindow().getDecorView(), com.garvoza.client.base.R.id.toolbar_tv, app.getString(R.string.zc_title_wait));
        assertTrue(run.findViewById(R.id.china_wait_layout).isShown());
        // A tip of 5 shows as "$5.0" and is saved on the server as payment.
        tip(run, "5");
        waitUntil(() -> text(run, R.id.tips).equals("$5.0"));
        assertEquals(5, order(id).get("payment").getAsDouble(), 0.001);
        // Menu item 1 reminds the driver, 2 opens cancelling with order_type 2, and 4 calls the
        // emergency phone from preferences.
        menu(run, 1);
        waitUntil(() -> app.getString(R.string.zc_remind_succeed).equals(ShadowToast.getTextOfLatestToast()));
        menu(run, 2);
        Intent cancel = nextStarted(CancelOrderActivity.class);
        assertEquals(id, cancel.getLongExtra("order_id", 0));
        assertEquals(2, cancel.getIntExtra("order_type", 0));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        menu(run, 4);
        assertEquals("tel:" + App.getMyPreferences().getString("emergency phone", null), nextIntent().getData().toString());

        // the driver takes it: the push refreshes the open screen
        driver("zhuanche", "accept", id);
        // After the accept push, the driver's name and plate show and adding a tip is no longer
        // offered.
        waitUntil(() -> text(run, R.id.china_driver_name).equals("赵师傅"));
        assertEquals("京A·60101", text(run, R.id.china_car_num));
        assertEquals(View.GONE, run.findViewById(R.id.addTips).getVisibility());
        tap(run.findViewById(R.id.china_driver_phone));
        assertEquals("tel:13900000601", nextIntent().getData().toString());
        driver("zhuanche", "arrive", id);
        waitUntil(() -> app.getString(R.string.zc_title_arrive).equals(text(run, com.garvoza.client.base.R.id.toolbar_tv)));
        driver("zhuanche", "run", id);
        waitUntil(() -> app.getString(R.string.zc_title_service).equals(text(run, com.garvoza.client.base.R.id.toolbar_tv)));

        // in service the trip is shared, here by SMS
        ShadowToast.reset();
        // The share item is tapped again on each poll until a dialog with a list shows.
        waitUntil(() -> {
            menu(run, 5);
            return latestDialog() != null && latestDialog().isShowing() && latestDialog().getListView() != null;
        });
        latestDialog().getListView().performItemClick(null, 2, 2);
        Intent sms = nextIntent();
        // The SMS body must contain this order's line page link. The body itself is the failure
        // message.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains(server.baseUrl() + "web/line.html?orderId=" + id));
    }

    @Test
    public void pushesOpenTheRunningAndPayScreensNotifyInTheBackgroundAndCancelCloses() throws Exception {
        // The other order is accepted before this device is bound, and is later settled to open
        // its pay screen.
        long next = placed("accept");
        book();
        nextStarted(OrderActivity.class);
        long id = lastOrder().get("id").getAsLong();
        driver("zhuanche", "accept", id);
        ZCRunningActivity run = open(ZCRunningActivity.class);
        assertEquals(id, run.mOrderId);

        // in the background a push becomes a notification, which opens the running order
        background(true);
        // In the background the arrive push becomes a notification, and opening it starts the
        // running screen for this order.
        driver("zhuanche", "arrive", id);
        openNotification(2);
        assertEquals(id, nextStarted(ZCRunningActivity.class).getLongExtra("mOrderId", 0));
        background(false);

        // the driver cancels: the prompt closes the running screen
        driver("zhuanche", "cancel", id);
        // The driver's cancel shows a prompt titled with the service's order text, and confirming
        // it closes the running screen.
        click(prompt("专车订单"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.isFinishing());

        // another order's settlement opens its pay screen
        driver("zhuanche", "confirm", next);
        // A settlement push for an order not booked on this device still opens its pay screen.
        assertEquals(next, nextStarted(PayActivity.class).getLongExtra("orderId", 0));
    }

    @Test
    public void paysTheSettledOrderThenRates() throws Exception {
        long id = placed("accept", "confirm");
        member();
        PayActivity tipped = payScreen(id);
        tip(tipped, "2");
        // The budget of 30 plus a tip of 2 gives 32. A freshly opened pay screen shows the same,
        // so the tip was saved on the server.
        waitUntil(() -> text(tipped, R.id.finalPay).equals("$32"));
        PayActivity pay = payScreen(id);
        waitUntil(() -> text(pay, R.id.finalPay).equals("$32"));
        assertEquals("$30.00", text(pay, R.id.service_cash));

        sdkWaysUnpaid(pay);
        // The unpaid attempts mark the order as treated.
        assertTrue(order(id).get("treatment").getAsBoolean());

        signedUp(m -> m.addProperty("memberBalance", 100));
        tap(pay.findViewById(R.id.balance_pay));
        tap(pay.findViewById(R.id.pay_now));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(id, nextStarted(OrderEstimateActivity.class).getLongExtra("orderId", 0));
        assertEquals(app.getString(R.string.settlement_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(5, order(id).get("status").getAsInt());
        // Paying sets status 5, and 100 minus 32 leaves a balance of 68.
        assertEquals(68, balanceLeft(), 0.001);

        // the rating screen, as the pay screen opens it
        ARouter.getInstance().build(Uri.parse("arouter://client.example/zhuanche/OrderEstimateActivity?orderId=" + id)).navigation();
        // A full arouter URI with an orderId query parameter routes to the rating screen as well.
        OrderEstimateActivity rate = open(OrderEstimateActivity.class);
        waitUntil(() -> text(rate, R.id.name).equals("赵师傅"));
        reviewFourStars(rate, "车很干净");
        assertTrue(order(id).get("review").getAsBoolean());
        assertEquals(4, order(id).get("orderScore").getAsDouble(), 0.001);
        assertEquals("车很干净", order(id).get("orderContent").getAsString());
    }

    private PayActivity payScreen(long id) {
        ARouter.getInstance().build("/zhuanche/PayActivity").withLong("orderId", id).navigation();
        PayActivity pay = open(PayActivity.class);
        waitUntil(() -> text(pay, R.id.finalPay).length() > 0);
        return pay;
    }

    @Test
    public void orderRowsOpenTheScreenOfTheirStatus() throws Exception {
        // Five orders, in the states their steps give. The list shows the newest first.
        long running = placed("accept"), settled = placed("accept", "confirm"),
                paid = placed("accept", "confirm", "pay");
        placed("accept", "confirm", "pay", "review");
        placed("cancel");
        member();
        RecyclerView rows = orderRows("service_zhuanche", 5);
        // newest first: cancelled, rated, paid, settled, running
        Object[][] opens = {{OrderEstimateActivity.class, "orderId", paid}, {PayActivity.class, "orderId", settled},
                {ZCRunningActivity.class, "mOrderId", running}};
        // Starting at row 2, the paid, settled and running rows must each open their own screen
        // with their id.
        rowsOpen(rows, 2, opens);
        // The cancelled and rated rows open nothing.
        tap(rows.getChildAt(0));
        tap(rows.getChildAt(1));
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }

    @Test
    public void favouriteDriversAreTheDriversOfPaidOrders() throws Exception {
        placed("accept", "confirm", "pay");
        placed("accept");
        member();
        ARouter.getInstance().build("/zhuanche/CollectDriverActivity").navigation();
        CollectDriverActivity collect = open(CollectDriverActivity.class);
        RecyclerView drivers = rows(collect.getWindow().getDecorView(), R.id.recyclerView);
        // Only one driver is listed for the paid order and the order that was only accepted.
        assertEquals(1, drivers.getAdapter().getItemCount());
        assertEquals("赵师傅", text(drivers.getChildAt(0), R.id.tv_name));
        assertEquals("ZC601", text(drivers.getChildAt(0), R.id.tv_no));
        tap(drivers.getChildAt(0).findViewById(R.id.iv_delete));
        // Deleting the row empties the list, and the state view switches to empty.
        waitUntil(() -> ((MultiStateView) collect.findViewById(R.id.stateView)).getCurrentState() == MultiStateView.STATE_EMPTY);
        assertEquals(0, drivers.getAdapter().getItemCount());
    }
}
