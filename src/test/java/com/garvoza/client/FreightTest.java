/*
 * Robolectric tests drive the freight screens end to end against the test server reached through
 * `server.store()`: the home map, the order form, the confirm screen, the running order, payment,
 * rating and the order list. Private helpers chain the shared steps. `home()` starts the app with
 * freight as its only service and a member logged in. `tab()` and `rows()` wait for fragments and
 * list rows to exist. `point()` answers a point form the screen under test has just opened, and
 * `form()` and `toConfirm()` build on these. `placed()` creates an order straight on the server
 * and moves it through driver calls. Activities started by the app are captured as intents, then
 * built or answered by the test, so each test sets the order in which screens start and return
 * results.
 */
package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.LoginActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.activity.SplashActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.activity.AddLineActivity;
import com.garvoza.client.freight.activity.FillMsgActivity;
import com.garvoza.client.freight.activity.FillRemarkActivity;
import com.garvoza.client.freight.activity.FreightActivity;
import com.garvoza.client.freight.activity.FreightVerifyActivity;
import com.garvoza.client.freight.activity.HyRunActivity;
import com.garvoza.client.freight.activity.LinesActivity;
import com.garvoza.client.freight.activity.OrderEstimateActivity;
import com.garvoza.client.freight.activity.OrderReviewActivity;
import com.garvoza.client.freight.activity.PayActivity;
import com.garvoza.client.freight.entry.FreRequest;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.RatingBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Extends AppTest, which supplies `server`, `app`, `PHONE` and the tap, type, wait and intent
 * helpers used throughout.
 */
public class FreightTest extends AppTest {

    /** The home screen with freight as its one service, logged in, once its event banner has shown. */
    private MapActivity home() {
        onlyService("freight");
        loggedIn();
        MapActivity map = startApp();
        // Waiting here means every test that calls home() begins only after the app has stored
        // freight_maxId as 3, so later taps cannot interleave with that startup work.
        waitUntil(() -> App.getMyPreferences().getLong("freight_maxId", 0) == 3);
        return map;
    }

    private static Fragment tab(MapActivity map, String name) {
        // The fragment tag is the fragment's full class name; for example "MapWithoutHY" becomes
        // com.garvoza.client.freight.fragment.MapWithoutHY.
        String tag = "com.garvoza.client.freight.fragment." + name;
        // The fragment can be present before its view is inflated, so the wait checks both, and
        // callers may use getView() right away.
        waitUntil(() -> map.getSupportFragmentManager().findFragmentByTag(tag) != null
                && map.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return map.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static RecyclerView rows(View root, int id, int count) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        waitUntil(() -> {
            // Robolectric does not lay out views by itself, so each poll forces a measure and a
            // 1000x3000 layout; without it getChildCount() would stay 0 and the wait would never
            // end.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            // The count must match exactly, so a list holding more rows than expected keeps
            // waiting rather than passing.
            return list.getChildCount() == count;
        });
        return list;
    }

    /** A place whose address is its name and 路1号. */
    private static Site place(String name, double lat, double lng) {
        Site site = site(name, lat, lng);
        // For example place("北京站", ...) gets the address "北京站路1号", and screens show it after the
        // name with two spaces between them, as the assertions below expect.
        site.address = name + "路1号";
        return site;
    }

    /** Fills the point form the screen opened: a place, then a contact and phone unless null. */
    private void point(Activity from, Site place, String name, String phone) {
        // This must run right after the tap that opened the point form, because nextStarted
        // consumes the next captured start and would otherwise pick up the wrong intent.
        Intent opened = nextStarted(FillMsgActivity.class);
        FillMsgActivity fill = Robolectric.buildActivity(FillMsgActivity.class, opened).setup().get();
        if (place != null) {
            tap(fill.findViewById(R.id.ll_site));
            // The chosen place reaches the point form before ensure is tapped, so the form's
            // result carries it; with a null place the form keeps the place it already had.
            answer(fill, nextStarted(ChoiceSiteActivity.class), new Intent().putExtra("this is site flag", place));
        }
        // The name is typed even when it is empty, which is how the route test leaves a stop
        // without a contact.
        type(fill, R.id.edit_fre_name, name);
        if (phone != null) type(fill, R.id.et_phone, phone);
        tap(fill.findViewById(R.id.ensure));
        // The point form's own result intent is passed back to the caller's pending request, just
        // as the platform would deliver it.
        answer(from, opened, shadowOf(fill).getResultIntent());
    }

    /**
     * Shared destinations with addresses built by place(), used by several tests.
     */
    private static final Site STATION = place("北京站", 39.9029, 116.4272);
    private static final Site WANGFUJING = place("王府井", 39.9149, 116.4115);

    @Test
    public void noMapTabRetriesUntilTheCompanyIsKnownThenOpensTheForm() {
        onlyService("freight");
        loggedIn();
        // Permissions are granted first so the splash screen goes on to start the home screen
        // instead of stopping to request them.
        grantStartPermissions();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The home intent is held rather than launched, so the company id can be changed before
        // MapActivity is built.
        Intent home = nextStarted(MapActivity.class);
        // the company is not known yet: the list shows its retry state instead of failing
        App.getPreferencesEditor().putLong("companyId", 0).apply();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, home).setup().get();
        View tab = tab(map, "MapWithoutHY").getView();
        MultiStateView state = (MultiStateView) tab.findViewById(R.id.multi_state);
        // With company id 0 the truck type load ends in the error state.
        waitUntil(() -> state.getCurrentState() == MultiStateView.STATE_ERROR);

        App.getPreferencesEditor().putLong("companyId", 1).apply();
        // After the company id is set to 1, tapping the error view retries the load, which now
        // fills two truck types.
        tap(state.getView(MultiStateView.STATE_ERROR));
        RecyclerView types = rows(tab, R.id.rv, 2);
        assertEquals("小面包车", text(types.getChildAt(0), R.id.type));
        assertEquals("载重：0.8(吨)", text(types.getChildAt(0), R.id.weight));
        // Only the first type shows the town marker, which tells the two rows apart.
        assertEquals(View.VISIBLE, types.getChildAt(0).findViewById(R.id.town).getVisibility());
        assertEquals(View.GONE, types.getChildAt(1).findViewById(R.id.town).getVisibility());

        // The start site must be located before the tap, because the form intent carries it and
        // its latitude is checked below.
        waitUntil(() -> map.getActivityPresenter().getStartSite().latitude != 0);
        tap(types.getChildAt(1));
        Intent form = nextStarted(FreightActivity.class);
        // The second row is type 12, while the first row, which form() taps, is type 11.
        assertEquals(12, ((FreightType) form.getParcelableExtra("hy_type")).id);
        Site start = form.getParcelableExtra("start_site");
        assertEquals(39.9087, start.latitude, 1e-4);
    }

    /** The order form as the no-map tab opens it for the first truck type, with its first estimate. */
    private FreightActivity form() {
        MapActivity map = home();
        View tab = tab(map, "MapWithoutHY").getView();
        RecyclerView types = rows(tab, R.id.rv, 2);
        waitUntil(() -> map.getActivityPresenter().getStartSite().latitude != 0);
        // The first row opens the form with truck type 11, which the order request later carries
        // as truckTypeId.
        tap(types.getChildAt(0));
        return open(FreightActivity.class);
    }

    private static void waitForPrice(FreightActivity form) {
        // Estimates load asynchronously; price_state reaches its content state only once an
        // estimate has arrived.
        waitUntil(() -> ((MultiStateView) form.findViewById(R.id.price_state)).getCurrentState() == MultiStateView.STATE_CONTENT);
    }

    @Test
    public void fillsTheOrderAndItsPriceFollowsTheRouteAndCoupon() {
        // One freight coupon worth 10 is issued, so the form reports one usable coupon and a
        // picked coupon takes 10 off the shown price.
        server.store().coupons().issue(PHONE, new JsonParser().parse(
                "{couponType:'freight',couponTypeName:'货运券',type:1,money:10,days:30}").getAsJsonObject());
        FreightActivity form = form();
        assertEquals("+86-13800000000", text(form, R.id.start_phone));
        // The price area stays hidden until the order has an end point to estimate.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.price_state).getVisibility());

        tap(form.findViewById(R.id.rl_end));
        point(form, STATION, "李四", "13900001111");
        assertEquals("北京站  北京站路1号", text(form, R.id.end_place));
        assertEquals("+86-13900001111", text(form, R.id.end_phone));
        waitForPrice(form);
        tap(form.findViewById(R.id.price_container));
        // The fee detail screen receives the exact Budget, which gives the estimated money that
        // the shown price must match.
        Budget direct = nextStarted(FeeDetailActivity.class).getParcelableExtra("budget");
        assertEquals(CommonUtil.d2s(direct.money, "0.00"), text(form, R.id.estimate_price));
        assertEquals("1张优惠券可用", text(form, R.id.coupon_txt));

        // a coupon picked while the new estimate is on its way comes with the estimate
        tap(form.findViewById(R.id.coupon_txt));
        // The coupon picker's request stays unanswered while the end point changes, so its result
        // arrives after a new estimate has been requested.
        Intent coupons = nextStarted(ValidCouponActivity.class);
        tap(form.findViewById(R.id.rl_end));
        Intent end = nextStarted(FillMsgActivity.class);
        // The end point is delivered as a WayPoint parsed from JSON under "freight_data", without
        // building the point form, and this starts a new estimate.
        shadowOf(form).receiveResult(end, Activity.RESULT_OK, new Intent().putExtra("freight_data",
                (android.os.Parcelable) GsonUtil.parseJson("{lat:39.8652,lng:116.3786,address:'北京南站',phone:'+86-13900001111'}",
                        com.garvoza.client.freight.entry.WayPoint.class)));
        // The coupon result arrives before that estimate returns.
        shadowOf(form).receiveResult(coupons, Activity.RESULT_OK, new Intent().putExtra("coupon_index", 0));
        waitForPrice(form);
        tap(form.findViewById(R.id.price_container));
        Budget budget = nextStarted(FeeDetailActivity.class).getParcelableExtra("budget");
        // The changed route gives a different budget, and the shown price is the new money less
        // the 10 coupon; for example a budget of 35.5 shows "25.50".
        assertTrue(budget.money != direct.money);
        assertEquals(CommonUtil.d2s(budget.money - 10, "0.00"), text(form, R.id.estimate_price));

        // a stop, then the stop edited: it stays one stop
        tap(form.findViewById(R.id.add_jing_txt));
        point(form, WANGFUJING, "王五", "13900002222");
        RecyclerView stops = rows(form.getWindow().getDecorView(), R.id.rv_way, 1);
        tap(stops.getChildAt(0));
        // Editing the stop with a null place and a null phone changes only the contact, so the
        // earlier phone stays on the row.
        point(form, null, "赵六", null);
        stops = rows(form.getWindow().getDecorView(), R.id.rv_way, 1);
        assertEquals("赵六 +86-13900002222", text(stops.getChildAt(0), R.id.way_contact));
        // a stop needs no phone; then it is removed again
        tap(form.findViewById(R.id.add_jing_txt));
        point(form, STATION, "孙七", null);
        // The second stop's remove button is tapped, and the list then waits to fall back to one
        // row.
        tap(rows(form.getWindow().getDecorView(), R.id.rv_way, 2).getChildAt(1).findViewById(R.id.way_remove));
        rows(form.getWindow().getDecorView(), R.id.rv_way, 1);

        // no coupon after all: the full price, and the order carries none
        tap(form.findViewById(R.id.coupon_txt));
        // Coupon index -1 clears the choice.
        answer(form, nextStarted(ValidCouponActivity.class), new Intent().putExtra("coupon_index", -1));
        // Polled because clearing the coupon re-renders asynchronously; the full budget price
        // returns and the coupon text counts the coupon as available again.
        waitUntil(() -> text(form, R.id.estimate_price).equals(CommonUtil.d2s(budget.money, "0.00"))
                && text(form, R.id.coupon_txt).equals("1张优惠券可用"));

        tap(form.findViewById(R.id.mark_layout));
        Intent remark = nextStarted(FillRemarkActivity.class);
        FillRemarkActivity fill = Robolectric.buildActivity(FillRemarkActivity.class, remark).setup().get();
        type(fill, R.id.freight_edit, "两箱书");
        tap(fill.findViewById(R.id.remark_confirm));
        // The remark screen's result is handed back to the form like any other started screen.
        answer(form, remark, shadowOf(fill).getResultIntent());
        tap(form.findViewById(R.id.view_time));
        // Accepting the time dialog keeps its preselected time, which is checked against
        // txt_out_time below.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        tap(form.findViewById(R.id.cb_money));
        ((EditText) latestDialog().findViewById(R.id.et_money)).setText("50");
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        tap(form.findViewById(R.id.cb_receipt));
        tap(form.findViewById(R.id.tipsAdd));
        tap(form.findViewById(R.id.tipsAdd));
        // Two adds and one subtract leave the tip that the request carries as payMentMoney 1.
        tap(form.findViewById(R.id.tipsSub));

        // The next button is tapped only once a price is shown again.
        waitForPrice(form);
        tap(form.findViewById(R.id.btn_next));
        Intent next = nextStarted(FreightVerifyActivity.class);
        // The confirm screen receives the whole request as a JSON string.
        FreRequest request = GsonUtil.parseJson(next.getStringExtra("freight_request"), FreRequest.class);
        // Three ways: the start, the edited stop at index 1 and the end at index 2.
        assertEquals(3, request.ways.size());
        assertEquals("赵六", request.ways.get(1).contacts);
        assertEquals("北京南站", request.ways.get(2).address);
        // With the coupon cleared, the request carries coupon id 0 and a deduction of 0.
        assertEquals(0, request.couponId);
        assertEquals(0, request.deduction, 0.001);
        assertEquals("两箱书", request.memo);
        assertEquals(CommonUtil.dateFormat(request.startTime, "MM月dd HH:mm"), text(form, R.id.txt_out_time));
        assertEquals(50, request.returnMount, 0.001);
        assertTrue(request.isNeedReturnMoney && request.isNeedReceipt && !request.isNeedMove);
        assertEquals(1, request.payMentMoney, 0.001);
        assertEquals(11, request.truckTypeId);
    }

    /** The form filled to the station, on to its confirm screen. */
    private Intent toConfirm(FreightActivity form) {
        tap(form.findViewById(R.id.rl_end));
        point(form, STATION, "李四", "13900001111");
        waitForPrice(form);
        tap(form.findViewById(R.id.btn_next));
        return nextStarted(FreightVerifyActivity.class);
    }

    @Test
    public void confirmsTheOrderOnceAndRefusesWhatItMustNot() {
        FreightActivity form = form();
        Intent confirm = toConfirm(form);
        FreightVerifyActivity verify = Robolectric.buildActivity(FreightVerifyActivity.class, confirm).setup().get();
        assertEquals("车型：小面包车", text(verify, R.id.car_type));
        assertEquals("用车时间：现在", text(verify, R.id.tv_time));
        // The confirm screen shows the form's estimate after "$" with one decimal place.
        assertEquals("$" + CommonUtil.df(Double.parseDouble(text(form, R.id.estimate_price)), 1), text(verify, R.id.yugu_money));
        // Two route rows: the start and the end.
        rows(verify.getWindow().getDecorView(), R.id.rv_way, 2);

        // A blacklist flag in the preferences refuses the order with a toast before any request is
        // sent.
        App.getPreferencesEditor().putBoolean("memberInBlackList", true).apply();
        tap(verify.findViewById(R.id.btn_create));
        assertEquals(app.getString(R.string.back_list), ShadowToast.getTextOfLatestToast());
        App.getPreferencesEditor().putBoolean("memberInBlackList", false).apply();
        // startTime is reached through reflection and set one second in the past, which the screen
        // refuses with server_time_error.
        FreRequest request = ReflectionHelpers.getField(verify, "freRequest");
        request.startTime = System.currentTimeMillis() - 1000;
        tap(verify.findViewById(R.id.btn_create));
        assertEquals(app.getString(R.string.server_time_error), ShadowToast.getTextOfLatestToast());
        // Neither refusal has created an order on the server.
        assertTrue(server.store().orders().list("freight", 1).isEmpty());

        // Once startTime is reset to 0, creation goes through.
        request.startTime = 0;
        tap(verify.findViewById(R.id.btn_create));
        // After the order is created, a dialog offers to save the route.
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
                && app.getString(R.string.hy_add_often_way).equals(message(latestDialog())));
        JsonObject order = server.store().orders().list("freight", 1).get(0);
        assertEquals("北京站  北京站路1号", order.get("endAddress").getAsString());
        // The stored budgetPay equals the estimate that the form showed.
        assertEquals(Double.parseDouble(text(form, R.id.estimate_price)), order.get("budgetPay").getAsDouble(), 0.001);
        // Declining the save opens the freight order list and finishes both the form and the
        // confirm screen.
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("service_huoyun", nextStarted(OrderActivity.class).getStringExtra("this_is_service_flag"));
        assertTrue(form.isFinishing() && verify.isFinishing());

        // the same order again: the earlier one is not finished, so the prompt leads to the orders
        FreightVerifyActivity again = Robolectric.buildActivity(FreightVerifyActivity.class, confirm).setup().get();
        tap(again.findViewById(R.id.btn_create));
        waitUntil(() -> latestDialog().isShowing() && app.getString(R.string.have_no_pay).equals(message(latestDialog())));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        nextStarted(OrderActivity.class);
        // The repeat attempt creates no second order.
        assertEquals(1, server.store().orders().list("freight", 1).size());
    }

    @Test
    public void savesTheRouteThenPicksAndStartsOrdersFromIt() {
        FreightActivity form = form();
        FreightVerifyActivity verify = Robolectric.buildActivity(FreightVerifyActivity.class, toConfirm(form)).setup().get();
        tap(verify.findViewById(R.id.btn_create));
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
                && app.getString(R.string.hy_add_often_way).equals(message(latestDialog())));
        // Accepting the save prompt opens the route editor, filled with this order's end point.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        ActivityController<AddLineActivity> save = Robolectric.buildActivity(AddLineActivity.class, nextStarted(AddLineActivity.class)).setup();
        assertEquals("北京站  北京站路1号", text(save.get(), R.id.end_place));
        tap(save.get().findViewById(R.id.btn_save));
        // Saving without a line name is refused with a toast.
        assertEquals(app.getString(R.string.hy_input_line_name), ShadowToast.getTextOfLatestToast());
        type(save.get(), R.id.line_name, "去北京站");
        tap(save.get().findViewById(R.id.btn_save));
        waitUntil(save.get()::isFinishing);
        // The finished editor is destroyed before the order list it started is read.
        save.destroy();
        nextStarted(OrderActivity.class);

        // a new route with a stop, edited once
        form = form();
        // The form's toolbar button opens the route picker, whose request is kept so that its
        // result can be answered to the form later.
        tap(form.findViewById(R.id.toolbar_tv_right));
        Intent picker = nextStarted(LinesActivity.class);
        ActivityController<LinesActivity> lines = Robolectric.buildActivity(LinesActivity.class, picker).setup();
        // The route saved above is the one row.
        rows(lines.get().getWindow().getDecorView(), R.id.rv_site, 1);
        tap(lines.get().findViewById(R.id.fl_add));
        AddLineActivity add = open(AddLineActivity.class);
        type(add, R.id.line_name, "王府井送货");
        tap(add.findViewById(R.id.rl_start));
        point(add, place("天安门", 39.9087, 116.3975), "张三", "13800000000");
        tap(add.findViewById(R.id.add_jing_txt));
        point(add, STATION, "", "13900001111");
        // Tapping the stop edits it in place, so the route keeps one stop with a new place.
        tap(rows(add.getWindow().getDecorView(), R.id.rv_way, 1).getChildAt(0));
        point(add, place("北京南站", 39.8652, 116.3786), "", null);
        tap(add.findViewById(R.id.rl_end));
        point(add, WANGFUJING, "王五", "13900002222");
        tap(add.findViewById(R.id.btn_save));
        waitUntil(add::isFinishing);
        // Cycling the picker through stop and restart makes it show the newly saved route as a
        // second row.
        lines.pause().stop().restart().start().resume();
        RecyclerView list = rows(lines.get().getWindow().getDecorView(), R.id.rv_site, 2);
        // A row names only the route's start and end, not its stops.
        assertEquals("天安门  天安门路1号 → 王府井  王府井路1号", text(list.getChildAt(1), R.id.line_route));
        // The new route stores three waypoints: start, stop and end.
        assertEquals(3, server.store().roadLines().list(1).get(1).getAsJsonArray("waypoints").size());

        // the first route is deleted, the new one picked into the form
        tap(list.getChildAt(0).findViewById(R.id.line_delete));
        list = rows(lines.get().getWindow().getDecorView(), R.id.rv_site, 1);
        tap(list.getChildAt(0));
        // The picker's result fills the form with the route's end and its stop, and a new estimate
        // follows.
        answer(form, picker, shadowOf(lines.get()).getResultIntent());
        assertEquals("王府井  王府井路1号", text(form, R.id.end_place));
        assertEquals("北京南站  北京南站路1号", text(rows(form.getWindow().getDecorView(), R.id.rv_way, 1).getChildAt(0), R.id.way_address));
        waitForPrice(form);
        assertEquals(1, server.store().roadLines().list(1).size());
    }

    @Test
    public void mapModeTabOpensWhereNoMapIsDrawn() {
        // Locating outside China turns map mode on, which the next assertions check.
        locateAt(43.6532, -79.3832, "CA");
        // A saved route for passenger 1 is put on the server, with two waypoints.
        server.store().roadLines().add(new JsonParser().parse("{passengerId:1,addressName:'仓库',waypoints:[{lat:43.6426,"
                + "lng:-79.3871,address:'CN Tower',phone:'+1-4165550100'},{lat:43.6532,lng:-79.3832,address:'City Hall'}]}").getAsJsonObject());
        // No login yet, so ensure opens the login screen first.
        onlyService("freight");
        MapActivity map = startApp();
        assertTrue(App.getInstance().getMapMode());
        View tab = tab(map, "MapHY").getView();
        tap(tab.findViewById(R.id.imv_location));
        waitUntil(() -> text(tab, R.id.tv_out_set_place).equals("290 Bremner Blvd, Toronto, ON M5V 3L9"));
        assertEquals("Cargo Van入城", ((TabLayout) tab.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
        assertEquals("载重：1.0", text(tab, R.id.tv_carrying_capacity));
        // These waits let the tab's background loads finish before the taps below.
        waitUntil(() -> text(map, com.garvoza.client.base.R.id.info_number).startsWith("1\n"));
        waitUntil(() -> App.getMyPreferences().getLong("freight_maxId", 0) == 3);

        tap(tab.findViewById(R.id.ensure));
        nextStarted(LoginActivity.class);
        loggedIn();
        tap(tab.findViewById(R.id.rl_time));
        // Accepting the time dialog sets time_tv, and the form intent must carry the same time.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        String time = text(tab, R.id.time_tv);
        tap(tab.findViewById(R.id.ensure));
        Intent form = nextStarted(FreightActivity.class);
        // The map tab's first truck type has id 41.
        assertEquals(41, ((FreightType) form.getParcelableExtra("hy_type")).id);
        assertEquals(43.6426, ((Site) form.getParcelableExtra("start_site")).latitude, 1e-3);
        assertEquals(time, CommonUtil.dateFormat(form.getLongExtra("start_time", 0), "MM月dd HH:mm"));

        // an order started from a common route
        tap(tab.findViewById(R.id.tv_normal_routes));
        LinesActivity lines = open(LinesActivity.class);
        // Picking a saved route opens the form straight from its first and last waypoints and
        // finishes the picker.
        tap(rows(lines.getWindow().getDecorView(), R.id.rv_site, 1).getChildAt(0));
        FreightActivity fromLine = open(FreightActivity.class);
        assertEquals("CN Tower", text(fromLine, R.id.start_place));
        assertEquals("City Hall", text(fromLine, R.id.end_place));
        waitForPrice(fromLine);
        assertTrue(lines.isFinishing());
    }

    /** An order of the member from 天安门 by 王府井 to 北京站, taken through the driver's steps. */
    private static long placed(String... steps) throws Exception {
        // A fixed order for the test member: company 1, truck type 11, budget 40, and three
        // waypoints with the stop in the middle.
        JsonObject o = new JsonParser().parse("{passengerPhone:'" + PHONE + "',companyId:1,truckTypeId:11,truckTypeName:'小面包车',"
                + "startAddress:'天安门',startLat:39.9087,startLng:116.3975,endAddress:'北京站',endLat:39.9029,endLng:116.4272,"
                + "wayPoints:[{lat:39.9087,lng:116.3975,address:'天安门'},{lat:39.9149,lng:116.4115,address:'王府井',phone:'+86-13900002222'},"
                + "{lat:39.9029,lng:116.4272,address:'北京站'}],budgetPay:40,payment:0,serverTime:1700000000000,"
                + "treatment:false,review:false,timeZoneId:'Asia/Shanghai'}").getAsJsonObject();
        long id = server.store().orders().create("freight", 1, o).get("id").getAsLong();
        for (String step : steps) {
            // Each step is one server call, made in the order given: "pay" is a POST to finishTask
            // with payType sign, and any other step is a GET to driver/<step>; for example
            // placed("accept", "confirm") accepts the order, then confirms it.
            call(step.equals("pay") ? "POST" : "GET", step.equals("pay") ? "api/freight/finishTask?payType=sign&orderId=" + id
                    : "api/freight/driver/" + step + "?orderId=" + id);
        }
        return id;
    }

    @Test
    public void followsTheRunningOrderThroughItsPushes() throws Exception {
        home();
        // No steps, so the order is still waiting for a driver.
        long id = placed();
        // as the order list opens it
        ARouter.getInstance().build(Uri.parse("arouter://client.garvoza.com/freight/HyRunActivity?mOrderId=" + id)).navigation();
        HyRunActivity run = open(HyRunActivity.class);
        waitUntil(() -> text(run, R.id.toolbar_tv).equals("等待司机接单"));
        assertTrue(run.findViewById(R.id.china_wait_layout).isShown());
        tip(run, "5");
        waitUntil(() -> text(run, R.id.tips).equals("小费:$5"));
        // The tip reaches the server as the order's payment.
        assertEquals(5, order(id).get("payment").getAsDouble(), 0.001);
        // Menu item 1 sends a reminder and confirms it with a toast.
        menu(run, 1);
        waitUntil(() -> app.getString(R.string.remind_succeed).equals(ShadowToast.getTextOfLatestToast()));
        tap(run.findViewById(R.id.imv_rotate));
        // Expanding the route shows its one stop.
        assertTrue(run.findViewById(R.id.expand_sub).isShown());
        assertEquals("王府井", text(rows(run.getWindow().getDecorView(), R.id.rv_way, 1).getChildAt(0), R.id.way_address));

        // Once the driver accepts, the running screen switches to driver and car details and hides
        // the tips layout.
        driver("freight", "accept", id);
        waitUntil(() -> text(run, R.id.driver_info).equals("接单司机：赵师傅(HY701)"));
        assertEquals("车辆信息：京A**345", text(run, R.id.car_info));
        assertEquals("货运服务中", text(run, R.id.toolbar_tv));
        assertFalse(run.findViewById(R.id.layoutTips).isShown());
        // With CALL_PHONE granted, tapping the driver's phone starts a tel: intent for the
        // driver's number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(run.findViewById(R.id.driver_phone));
        assertEquals("tel:13900000701", nextIntent().getData().toString());
        menu(run, 3);
        // Menu item 3 dials the hotline.
        assertEquals("tel:010-65550001", nextIntent().getData().toString());
        menu(run, 2);
        Intent cancel = nextStarted(CancelOrderActivity.class);
        assertEquals(id, cancel.getLongExtra("order_id", 0));
        // Menu item 2 opens cancellation with order type 4.
        assertEquals(4, cancel.getIntExtra("order_type", 0));

        // in the background a push becomes notification 4, which opens the running order
        background(true);
        driver("freight", "arrive", id);
        openNotification(4);
        assertEquals(id, nextStarted(HyRunActivity.class).getLongExtra("mOrderId", 0));
        background(false);

        // the driver cancels: the prompt closes the running screen
        driver("freight", "cancel", id);
        // The prompt is titled for a freight order, and its positive button closes the running
        // screen.
        click(prompt("货运订单"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.isFinishing());
    }

    @Test
    public void paysTheSettledOrderWithEachWay() throws Exception {
        home();
        long id = placed();
        driver("freight", "accept", id);
        // With the app in front, the accept push opens the running order through an ARouter URI
        // that holds the order id.
        assertEquals(String.valueOf(id), Uri.parse(nextStarted(HyRunActivity.class).getStringExtra(ARouter.RAW_URI))
                .getQueryParameter("mOrderId"));
        // The driver's confirm opens the payment screen.
        driver("freight", "confirm", id);
        PayActivity pay = open(PayActivity.class);
        double cash = order(id).get("payMoney").getAsDouble();
        // The amount due starts at the order's payMoney, and tips add up; for example a payMoney
        // of 40 shows $40.00, then $42.00, then $43.00.
        waitUntil(() -> text(pay, R.id.finalPay).equals("$" + CommonUtil.d2s(cash)));
        tip(pay, "2");
        waitUntil(() -> text(pay, R.id.finalPay).equals("$" + CommonUtil.d2s(cash + 2)));
        tip(pay, "1");
        waitUntil(() -> text(pay, R.id.finalPay).equals("$" + CommonUtil.d2s(cash + 3)));

        sdkWaysUnpaid(pay);
        // Status 4 is unchanged while none of those ways has paid.
        assertEquals(4, order(id).get("status").getAsInt());

        // paid meanwhile (as a payment notice reaches the server): the status polls open the rating screen once
        call("POST", "api/freight/finishTask?payType=wx&orderId=" + id);
        int rating = 0;
        // For four seconds of wall time, each pass advances the main looper by 500 ms and collects
        // any started activity, so repeated rating screens would be counted.
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                assertEquals(id, next.getLongExtra("orderId", 0));
                rating++;
            }
        }
        // Exactly one start shows that the polling stops after it sees the payment.
        assertEquals(1, rating);
        assertEquals(app.getString(R.string.settlement_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paysByBalanceThenRatesTheDriverAndSeesTheReview() throws Exception {
        // settled before this device is bound to the member, so no push reaches it
        long id = placed("accept", "confirm");
        home();
        // as the order list opens a settled order
        ARouter.getInstance().build(Uri.parse("arouter://client.garvoza.com/freight/PayActivity?orderId=" + id)).navigation();
        PayActivity pay = open(PayActivity.class);
        // Waits until finalPay holds more than its "$" sign, meaning the amount has loaded.
        waitUntil(() -> text(pay, R.id.finalPay).length() > 1);
        // Gives the member a balance of 100 to pay from.
        signedUp(m -> m.addProperty("memberBalance", 100));
        tap(pay.findViewById(R.id.pay_now));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        OrderEstimateActivity rate = open(OrderEstimateActivity.class);
        assertEquals("balance", order(id).get("payType").getAsString());
        // The balance falls by the amount due without its "$" sign; for example $40.00 due leaves
        // 60.
        assertEquals(100 - Double.parseDouble(text(pay, R.id.finalPay).substring(1)), balanceLeft(), 0.001);
        waitUntil(() -> text(rate, R.id.name).equals("赵师傅"));
        // Four stars plus a tag become the order's score of 4.
        reviewFourStars(rate, "准时");
        assertEquals(4, order(id).get("orderScore").getAsDouble(), 0.001);

        ARouter.getInstance().build(Uri.parse("arouter://client.garvoza.com/freight/OrderReviewActivity?orderId=" + id)).navigation();
        OrderReviewActivity review = open(OrderReviewActivity.class);
        waitUntil(() -> text(review, R.id.order_content).equals("准时"));
        assertEquals(4, ((RatingBar) review.findViewById(R.id.rating)).getStarMark(), 0.001);
        assertEquals("HY701", text(review, R.id.no));
        assertEquals(CommonUtil.d2s(order(id).get("realPay").getAsDouble(), "0.00"), text(review, R.id.allPay));
        assertEquals("王府井", text(rows(review.getWindow().getDecorView(), R.id.way_points, 1).getChildAt(0), R.id.way_address));
    }

    @Test
    public void orderRowsOpenTheScreenOfTheirStatus() throws Exception {
        // Orders are placed in distinct states: running, settled, paid, rated and cancelled.
        long running = placed("accept"), settled = placed("accept", "confirm"),
                paid = placed("accept", "confirm", "pay");
        long rated = placed("accept", "confirm", "pay");
        // Only the rated order gets a review.
        call("POST", "api/freight/review?score=5&orderId=" + rated);
        placed("cancel");
        loggedIn();
        RecyclerView list = orderRows("service_huoyun", 5);
        // Each entry gives the screen, the id extra it uses and the order it must carry, for rows
        // 1 onward; rows are newest first, so row 0 is the cancelled order.
        Object[][] opens = {{OrderReviewActivity.class, "orderId", rated}, {OrderEstimateActivity.class, "orderId", paid},
                {PayActivity.class, "orderId", settled}, {HyRunActivity.class, "mOrderId", running}};
        rowsOpen(list, 1, opens);
        tap(list.getChildAt(0));
        // Tapping the cancelled order starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
