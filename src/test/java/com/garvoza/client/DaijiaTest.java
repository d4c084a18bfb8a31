/*
 * Robolectric tests of the daijia service from booking to review. Each test drives the home
 * screen's daijia tab or an order screen while the test server plays the driver, then checks both
 * what the screens show and what the server's order store holds. home() and daijiaTab() prepare a
 * logged-in home screen and wait for its estimate to settle. book() then places an order through
 * the tab and reads its id back from the server. placed() instead creates orders straight in the
 * store and walks them through driver and payment calls, so the later screens can be opened on an
 * order in a given status.
 */
package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.activity.UsualSiteActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.activity.DJRunningActivity;
import com.garvoza.client.daijia.activity.OrderEstimateActivity;
import com.garvoza.client.daijia.activity.OrderReviewActivity;
import com.garvoza.client.daijia.activity.PayActivity;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class DaijiaTest extends AppTest {

    /** The home screen with daijia as its one service, logged in. */
    private MapActivity home() {
        onlyService("daijia");
        loggedIn();
        // Outside a CN location the member is pinned to company 4, which the map-mode test later
        // finds on its order; in CN no company id is set here.
        if (!"CN".equals(FixGeocoder.countryCode)) App.getPreferencesEditor().putLong("memberCompanyId", 4).apply();
        return startApp();
    }

    /**
     * The daijia tab of the home screen, once its start-up estimates are done: the tab locates its
     * start again when it opens, which looks the company up and estimates anew, so the shown
     * estimate has to stay for a while.
     */
    private static Fragment daijiaTab(MapActivity map) {
        // The fragment tag depends on the map mode, so both tab layouts are reached through the
        // same helper.
        String name = App.getInstance().getMapMode() ? "com.garvoza.client.daijia.fragment.MapDJ"
                : "com.garvoza.client.daijia.fragment.MapWithOutDJ";
        // Array slot so the lambda can keep the time at which the tab first looked ready.
        long[] since = {0};
        waitUntil(() -> {
            Fragment tab = map.getSupportFragmentManager().findFragmentByTag(name);
            // The tab is not ready while its view or estimate text is missing, or while the price
            // is not in the content state. Resetting since to 0 here means any re-estimate
            // restarts the count.
            if (tab == null || tab.getView() == null || text(tab, R.id.estimate_price).isEmpty()
                    || ((MultiStateView) tab.getView().findViewById(R.id.price_state)).getCurrentState() != MultiStateView.STATE_CONTENT) {
                since[0] = 0;
                return false;
            }
            if (since[0] == 0) since[0] = System.currentTimeMillis();
            // The tab counts as ready only after staying ready for over 1.5 s in a row, so a late
            // re-estimate cannot change the price under the checks.
            return System.currentTimeMillis() - since[0] > 1500;
        });
        return map.getSupportFragmentManager().findFragmentByTag(name);
    }

    private static String text(Fragment tab, int id) {
        // Reads through the fragment's root view, so the tab's view must exist when this is
        // called.
        return text(tab.getView(), id);
    }

    @Test
    public void booksWithoutAMap() {
        MapActivity map = home();
        Fragment tab = daijiaTab(map);
        View v = tab.getView();
        // Before any end is chosen, the tab shows the located start, a $39 estimate and one usable
        // coupon from the server.
        assertEquals("北京市东城区东长安街", text(tab, R.id.start_address));
        assertEquals("$39", text(tab, R.id.estimate_price));
        assertEquals("1张优惠券可用", text(tab, R.id.choice_coupon));
        // back from the other tab, the events show as a banner
        TabLayout tabs = (TabLayout) map.findViewById(com.garvoza.client.base.R.id.top_tab);
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        // Reselecting the tab loads the events; daijia_maxId reaching 1 shows they were read
        // before the banner is checked.
        waitUntil(() -> App.getMyPreferences().getLong("daijia_maxId", 0) == 1);
        assertTrue(bannerShown());
        // shown again, the tab locates and estimates anew
        daijiaTab(map);

        // Each end choice goes through a picker screen whose result is fed back by hand. Each new
        // end has to change the estimate, so the test waits for a change rather than for a fixed
        // price.
        tap(v.findViewById(R.id.choice_end));
        answer(map, nextStarted(ChoiceSiteActivity.class), new Intent().putExtra("this is site flag", site("北京站", 39.9029, 116.4272)));
        assertEquals("北京站", text(tab, R.id.end_address));
        waitUntil(() -> !"$39".equals(text(tab, R.id.estimate_price)));
        String toStation = text(tab, R.id.estimate_price);
        tap(v.findViewById(R.id.end_collect));
        answer(map, nextStarted(UsualSiteActivity.class), new Intent().putExtra("this is site flag", site("北京南站", 39.8652, 116.3786)));
        assertEquals("北京南站", text(tab, R.id.end_address));
        waitUntil(() -> !toStation.equals(text(tab, R.id.estimate_price)));

        tap(v.findViewById(R.id.see_price));
        Budget budget = nextStarted(FeeDetailActivity.class).getParcelableExtra("budget");
        assertTrue(budget.travelTime > 0);
        // The fee detail carries the current budget: 39 plus 0.5 per minute of travel, so 20
        // minutes give 49.
        assertEquals(39 + budget.travelTime * 0.5, budget.money, 0.001);
        tap(v.findViewById(R.id.choice_coupon));
        Intent coupons = nextStarted(ValidCouponActivity.class);
        answer(map, coupons, new Intent().putExtra("coupon_index", 0));
        // Choosing coupon 0, which takes 10 off, lowers the shown estimate to budget.money less
        // 10.
        assertEquals("$" + CommonUtil.d2s(budget.money - 10), text(tab, R.id.estimate_price));

        tap(v.findViewById(R.id.choice_time));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The time text is kept so it can be compared with the order's serverTime, formatted the
        // same way.
        String time = text(tab, R.id.choice_time);
        tap(v.findViewById(R.id.choice_area));
        // Picking Canada in the country dialog sets the prefix that the order's userPhone later
        // carries ahead of the picked contact's digits, with the dashes removed.
        tap(map.getSupportFragmentManager().findFragmentByTag("countryDialog").getView().findViewById(R.id.canadaSelect));
        // The contact picker needs READ_CONTACTS granted before the tap.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        tap(v.findViewById(R.id.img_contacts));
        contactPicked(map, "李四", "416-555-0199");
        tap(v.findViewById(R.id.img_tips));
        ((EditText) latestDialog().findViewById(R.id.etValue)).setText("5");
        tap(latestDialog().findViewById(R.id.btnSure));
        // A tip of 5 shows in the price line and is later sent as the order's payment.
        assertEquals("小费$5.0", text(tab, R.id.select_price));

        // a chosen time that has passed meanwhile is refused
        long chosen = ReflectionHelpers.getField(tab, "startTime");
        // startTime is moved one second into the past by reflection and set back to the saved
        // value before the real booking.
        ReflectionHelpers.setField(tab, "startTime", System.currentTimeMillis() - 1000);
        tap(v.findViewById(R.id.tv_btn_call_driver));
        assertEquals(app.getString(R.string.server_time_error), ShadowToast.getTextOfLatestToast());
        ReflectionHelpers.setField(tab, "startTime", chosen);
        long id = book(map, tab, R.id.tv_btn_call_driver);
        JsonObject order = order(id);
        assertEquals("+01-4165550199", order.get("userPhone").getAsString());
        assertEquals(time, CommonUtil.dateFormat(order.get("serverTime").getAsLong(), "MM月dd HH:mm"));
        // The order keeps the full budget as budgetPay and stores the 10-off coupon beside it
        // rather than subtracting it.
        assertEquals(budget.money, order.get("budgetPay").getAsDouble(), 0.001);
        assertEquals(5, order.get("payment").getAsDouble(), 0.001);
        assertEquals(10, order.getAsJsonObject("coupon").get("couponMoney").getAsDouble(), 0.001);

        // one order at a time: the server refuses the next one and the prompt leads to the orders
        waitUntil(() -> ((MultiStateView) v.findViewById(R.id.price_state)).getCurrentState() == MultiStateView.STATE_CONTENT);
        tap(v.findViewById(R.id.tv_btn_call_driver));
        waitUntil(() -> latestDialog().isShowing() && app.getString(R.string.dj_unfinished_order).equals(message(latestDialog())));
        // Confirming the prompt opens the order list.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        nextStarted(OrderActivity.class);
        // The refusal leaves the server with the single order from before.
        assertEquals(1, server.store().orders().list("daijia", 1).size());
    }

    @Test
    public void mapModeTabBooksWhereNoMapIsDrawn() {
        locateAt(43.6532, -79.3832, "CA");
        MapActivity map = home();
        // After the CA location the app is in map mode, so the MapDJ layout is the one used.
        assertTrue(App.getInstance().getMapMode());
        // no map is drawn, so the start comes from the location button
        waitUntil(() -> map.getSupportFragmentManager().findFragmentByTag("com.garvoza.client.daijia.fragment.MapDJ") != null);
        View dj = map.getSupportFragmentManager().findFragmentByTag("com.garvoza.client.daijia.fragment.MapDJ").getView();
        // a failed company lookup leaves the estimate to be tried again
        JsonObject[] toronto = new JsonObject[1];
        // Removing the fourth company makes the lookup fail. It is saved and added back, so the
        // next tap on the location button succeeds.
        server.store().editSettings(s -> toronto[0] = s.getAsJsonArray("companies").remove(3).getAsJsonObject());
        tap(dj.findViewById(R.id.imv_location));
        waitUntil(() -> ((MultiStateView) dj.findViewById(R.id.price_state)).getCurrentState() == MultiStateView.STATE_ERROR);
        server.store().editSettings(s -> s.getAsJsonArray("companies").add(toronto[0]));
        tap(dj.findViewById(R.id.imv_location));
        Fragment tab = daijiaTab(map);
        assertEquals("290 Bremner Blvd, Toronto, ON M5V 3L9", text(tab, R.id.tv_out_set_place));
        // In this layout the estimate shows without the currency sign, and no phone row is
        // offered.
        assertEquals("15.00", text(tab, R.id.estimate_price));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.view_phone).getVisibility());
        long id = book(map, tab, R.id.ensure);
        // The order goes to company 4 and uses the member's own phone, since no contact was
        // picked.
        assertEquals(4, order(id).get("companyId").getAsInt());
        assertEquals(PHONE, order(id).get("userPhone").getAsString());
    }

    /** Books from the daijia tab with what it shows; the new order's id. */
    private long book(MapActivity map, Fragment tab, int callButton) {
        // Booking leaves the tab for the order list, opened with the daijia service flag.
        tap(tab.getView().findViewById(callButton));
        assertEquals("service_daijia", nextStarted(OrderActivity.class).getStringExtra("this_is_service_flag"));
        // The id returned is that of the first daijia order the server lists.
        return server.store().orders().list("daijia", 1).get(0).get("id").getAsLong();
    }

    private long book() {
        MapActivity map = home();
        return book(map, daijiaTab(map), R.id.tv_btn_call_driver);
    }

    @Test
    public void followsARunningOrder() throws Exception {
        long id = book();
        // as the order list opens a running order
        ARouter.getInstance().build("/daijia/DJRunningActivity").withLong("mOrderId", id).navigation();
        DJRunningActivity run = open(DJRunningActivity.class);
        // The waiting layout with a non-empty tips line means the order is shown before any driver
        // accepts it.
        waitUntil(() -> run.findViewById(R.id.china_wait_layout).isShown() && !text(run, R.id.tips).isEmpty());
        tip(run, "5");
        // The tip shows on screen and reaches the server as the order's payment.
        waitUntil(() -> text(run, R.id.tips).equals("小费:$5"));
        assertEquals(5, order(id).get("payment").getAsDouble(), 0.001);

        // driver() moves the order along on the server; accept fills in the driver line and
        // changes the title.
        driver("daijia", "accept", id);
        waitUntil(() -> text(run, R.id.china_driver_info).equals("接单司机：李师傅(DJ501)"));
        assertEquals("代驾服务中", text(run, R.id.toolbar_tv));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Calling needs CALL_PHONE granted; the tap then starts a tel: intent to the driver's
        // number.
        tap(run.findViewById(R.id.china_driver_phone));
        assertEquals("tel:13900000501", nextIntent().getData().toString());
        // Menu item 2 opens the cancel screen with the order id and order_type 1.
        menu(run, 2);
        Intent cancel = nextStarted(CancelOrderActivity.class);
        assertEquals(id, cancel.getLongExtra("order_id", 0));
        assertEquals(1, cancel.getIntExtra("order_type", 0));

        // in the background a push becomes a notification, which opens the running order
        background(true);
        driver("daijia", "arrive", id);
        // Backgrounded, the arrive push is posted as notification 1, whose intent carries the
        // order id.
        openNotification(1);
        assertEquals(id, nextStarted(DJRunningActivity.class).getLongExtra("mOrderId", 0));
        // Back in the foreground, so the next push shows as a prompt on the running screen.
        background(false);

        // the driver cancels: the prompt closes the running screen
        driver("daijia", "cancel", id);
        click(prompt("代驾订单"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.isFinishing());
    }

    @Test
    public void paysTheSettledOrder() throws Exception {
        long id = book();
        driver("daijia", "accept", id);
        // After accept the running screen is started; confirm then settles the order so the pay
        // screen can open.
        nextStarted(DJRunningActivity.class);
        driver("daijia", "confirm", id);
        PayActivity pay = open(PayActivity.class);
        // The final pay starts at the 39 budget, and a tip of 2 raises it to 41.
        waitUntil(() -> text(pay, R.id.finalPay).equals("$39"));
        tip(pay, "2");
        waitUntil(() -> text(pay, R.id.finalPay).equals("$41"));

        sdkWaysUnpaid(pay);
        // The status stays 2 until a payment goes through, and becomes 3 after it.
        assertEquals(2, order(id).get("status").getAsInt());
        // paid in WeChat: its answer has the screen wait for the server's result
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        wechatAnswers(WXPayEntryActivity.class, paid);
        waitUntil(() -> {
            TextView shown = (TextView) ShadowDialog.getLatestDialog().findViewById(com.garvoza.client.lib.R.id.msg);
            return shown != null && app.getString(R.string.check_pay_result).contentEquals(shown.getText());
        });

        // by balance: too little is refused and the order stays unpaid, then 41 of 50 is taken
        signedUp(m -> m.addProperty("memberBalance", 40));
        tap(pay.findViewById(R.id.balance_pay));
        tap(pay.findViewById(R.id.pay_now));
        // Each pay_now asks for confirmation before anything is charged.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, order(id).get("status").getAsInt());
        assertEquals(40, balanceLeft(), 0.001);
        signedUp(m -> m.addProperty("memberBalance", 50));
        tap(pay.findViewById(R.id.pay_now));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // With 50 the payment goes through: the rating screen opens for the order, the status
        // becomes 3 and 9 is left.
        assertEquals(id, nextStarted(OrderEstimateActivity.class).getLongExtra("orderId", 0));
        assertEquals(app.getString(R.string.settlement_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(3, order(id).get("status").getAsInt());
        assertEquals(9, balanceLeft(), 0.001);
    }

    @Test
    public void ratesTheDriverThenSeesTheReview() throws Exception {
        long id = placed("accept", "confirm", "pay");
        // Logging in after placed() binds the device only once the order already exists.
        loggedIn();
        // as the pay screen opens it
        ARouter.getInstance().build(Uri.parse("arouter://client.example/daijia/OrderEstimateActivity?orderId=" + id)).navigation();
        OrderEstimateActivity rate = open(OrderEstimateActivity.class);
        // The driver's name appearing means the order's details have loaded.
        waitUntil(() -> text(rate, R.id.name).equals("李师傅"));
        reviewFourStars(rate, "准时");

        ARouter.getInstance().build("/daijia/OrderReviewActivity").withLong("orderId", id).navigation();
        OrderReviewActivity review = open(OrderReviewActivity.class);
        waitUntil(() -> text(review, R.id.tv_content).equals("准时"));
        // The review screen shows the saved text, four stars and the driver's number.
        assertEquals(4, ((RatingBar) review.findViewById(R.id.customer_rating)).getStarMark(), 0.001);
        assertEquals("DJ501", text(review, R.id.no));
    }

    /**
     * An order of the member, placed before this device is bound to them (so no push reaches it),
     * then taken through the driver's and the passenger's steps.
     */
    private static long placed(String... steps) throws Exception {
        // Gson's parser accepts the unquoted keys and single quotes. The order starts with no end
        // point and no payment.
        JsonObject o = new JsonParser().parse("{passengerPhone:'" + PHONE + "',companyId:1,startAddress:'天安门',"
                + "startLat:39.9087,startLng:116.3975,endLat:0,endLng:0,budgetPay:39,payment:0,serverTime:0,"
                + "treatment:false,review:false,timeZoneId:'Asia/Shanghai'}").getAsJsonObject();
        long id = server.store().orders().create("daijia", 1, o).get("id").getAsLong();
        // Steps run in the order given. pay and review are POSTs, pay using payType sign and
        // review sending score 5. Any other step is a GET to the driver endpoint of that name, so
        // placed("accept", "confirm") calls driver/accept and then driver/confirm.
        for (String step : steps) {
            call(step.equals("pay") || step.equals("review") ? "POST" : "GET", step.equals("pay") ? "api/daijia/finishTask?payType=sign&orderId=" + id
                    : step.equals("review") ? "api/daijia/review?score=5&orderId=" + id
                    : "api/daijia/driver/" + step + "?orderId=" + id);
        }
        return id;
    }

    @Test
    public void orderRowsOpenTheScreenOfTheirStatus() throws Exception {
        // One order per status is created in this order, and a cancelled one is created last.
        long running = placed("accept"), settled = placed("accept", "confirm"),
                paid = placed("accept", "confirm", "pay"), rated = placed("accept", "confirm", "pay", "review");
        placed("cancel");
        loggedIn();
        RecyclerView rows = orderRows("service_daijia", 5);
        Object[][] opens = {{OrderReviewActivity.class, "orderId", rated}, {OrderEstimateActivity.class, "orderId", paid},
                {PayActivity.class, "orderId", settled}, {DJRunningActivity.class, "mOrderId", running}};
        // Rows 1 to 4 are expected newest first. Each opens the screen for its order's status,
        // with the order id under that screen's key.
        rowsOpen(rows, 1, opens);
        // Row 0 is the cancelled order, and tapping it starts nothing.
        tap(rows.getChildAt(0));
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }
}
