/*
 * Robolectric tests drive the zhuanxian part of the client through its screens against the test
 * server whose store is read through server.store(): the home tab of lines, the booking screen,
 * the running, pay and rating screens, pushes and the order list. Private helpers build the state
 * each test needs. home() logs member 1 in and starts on the home tab, book() opens a booking
 * screen once its price has loaded, places() fills both ends, and placed() writes an order to the
 * store and walks it through server steps. Tests check results both in the views and in the orders
 * the store holds afterwards.
 */
package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.MemoActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.activity.ContactsActivity;
import com.garvoza.client.zhuanxian.activity.OrderEstimateActivity;
import com.garvoza.client.zhuanxian.activity.PayActivity;
import com.garvoza.client.zhuanxian.activity.ZXRunActivity;
import com.garvoza.client.zhuanxian.activity.ZhuanXianActivity;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;


public class ZhuanxianTest extends AppTest {

    /**
     * Tag under which the home screen's line tab fragment is found; lines() looks the fragment up
     * by it.
     */
    private static final String MAP_ZX = "com.garvoza.client.zhuanxian.fragment.MapZX";

    /** Logged in (the server knows the member: id 1) on a home screen with zhuanxian as its one service. */
    private MapActivity home() {
        // startApp() runs last, after the single service, the member and the login are all in
        // place.
        onlyService("zhuanxian");
        signedUp(m -> { });
        loggedIn();
        return startApp();
    }

    /** The lines of the home tab, laid out once they have loaded. */
    private static RecyclerView lines(MapActivity map) {
        // The fragment may not exist yet, so the test waits for it before reading its view. Three
        // rows are laid out because the data carries three lines and the tests tap rows 0 and 1.
        waitUntil(() -> map.getSupportFragmentManager().findFragmentByTag(MAP_ZX) != null);
        Fragment tab = map.getSupportFragmentManager().findFragmentByTag(MAP_ZX);
        RecyclerView rows = (RecyclerView) tab.getView().findViewById(R.id.recyclerView);
        layout(rows, 3);
        return rows;
    }

    /**
     * Forces a measure and a 1000 by 3000 layout on each poll so the RecyclerView binds rows as
     * children that getChildAt can return. Polling repeats until at least count children exist,
     * which also covers rows that arrive after a load.
     */
    private static void layout(RecyclerView rows, int count) {
        waitUntil(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 3000);
            return rows.getChildCount() >= count;
        });
    }

    /** The booking screen of a kind of a line, opened from the home tab. */
    private ZhuanXianActivity book(int line, int kind) {
        // line is the row index and kind the id of the view to tap on that row; for example,
        // book(0, R.id.pinche) taps the pinche entry of the first line.
        tap(lines(home()).getChildAt(line).findViewById(kind));
        ZhuanXianActivity screen = open(ZhuanXianActivity.class);
        // Waits for the price view to reach its content state, so callers start from a loaded
        // quote.
        waitUntil(() -> ((MultiStateView) screen.findViewById(R.id.price_state)).getCurrentState() == MultiStateView.STATE_CONTENT);
        return screen;
    }

    private void places(ZhuanXianActivity screen) {
        tap(screen.findViewById(R.id.start_place));
        // The start picker must be opened with the current city and with show_map false. The
        // answer carries a site under the "this is site flag" key, which the screen reads back as
        // the chosen place.
        Intent choice = nextStarted(ChoiceSiteActivity.class);
        assertEquals("北京市", choice.getStringExtra("location_city_name"));
        assertTrue(!choice.getBooleanExtra("show_map", true));
        answer(screen, choice, new Intent().putExtra("this is site flag", site("北京南站", 39.8652, 116.3786)));
        tap(screen.findViewById(R.id.end_place));
        // The end picker is answered the same way, without checking its extras.
        answer(screen, nextStarted(ChoiceSiteActivity.class), new Intent().putExtra("this is site flag", site("天津站", 39.1365, 117.2100)));
    }

    /** Picks the dialog's item of this text. */
    private static void pick(String item) {
        // Matching uses the text's equals against each item object, so only string items equal to
        // the label can match.
        android.widget.ListView list = latestDialog().getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list, i, i);
                // Idles the main looper so that work posted by the click has run before the caller
                // asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing item fails the test with the wanted text as its message, rather than doing
        // nothing.
        throw new AssertionError(item);
    }

    @Test
    public void linesShowWithTheirKindsAndAKindOpensItsBooking() {
        // the tab is the same with a map (the booking runs without one in the other tests)
        locateAt(43.6532, -79.3832, "CA");
        // The app runs in map mode under this location, which is checked next. Row 0 must show the
        // first line's name, its route and the prices of all three kinds.
        RecyclerView rows = lines(home());
        assertTrue(App.getInstance().getMapMode());
        View first = rows.getChildAt(0);
        assertEquals("京津城际", text(first, R.id.line_name));
        assertEquals("北京市 北京南站 → 天津市 天津站", text(first, R.id.line_route));
        assertEquals("拼车 $60", text(first, R.id.pinche));
        assertEquals("包车 $300", text(first, R.id.baoche));
        assertEquals("寄货 $30", text(first, R.id.jihuo));

        // Tapping the baoche view of row 1 passes the kind, the row index and the list of three
        // lines to the booking screen. A screen built from that same intent shows the second
        // line's end, selects the matching tab, and later shows a price of 200.00.
        tap(rows.getChildAt(1).findViewById(R.id.baoche));
        Intent intent = nextStarted(ZhuanXianActivity.class);
        assertEquals("baoche", intent.getStringExtra("zxType"));
        assertEquals(1, intent.getIntExtra("clickPosition", -1));
        ArrayList<CityLine> lines = intent.getParcelableArrayListExtra("cityLines");
        assertEquals(3, lines.size());
        ZhuanXianActivity screen = Robolectric.buildActivity(ZhuanXianActivity.class, intent).setup().get();
        assertEquals("廊坊站", text(screen, R.id.end_addr));
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs_type);
        assertEquals("包车", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        waitUntil(() -> text(screen, R.id.total_money).equals("200.00"));
    }

    @Test
    public void booksASharedSeatTrip() {
        // Issues one zhuanxian coupon worth 10 and lasting 30 days to the member before booking,
        // so the screen reports one usable coupon.
        server.store().coupons().issue(PHONE, new JsonParser().parse(
                "{couponType:'zhuanxian',couponTypeName:'专线券',type:1,money:10,days:30}").getAsJsonObject());
        ZhuanXianActivity screen = book(0, R.id.pinche);
        assertEquals("60.00", text(screen, R.id.total_money));
        assertEquals("1张优惠券可用", text(screen, R.id.coupon_money));
        assertEquals("张三", text(screen, R.id.user_name));
        places(screen);
        waitUntil(() -> ((MultiStateView) screen.findViewById(R.id.price_state)).getCurrentState() == MultiStateView.STATE_CONTENT
                && !text(screen, R.id.total_money).equals("50.00"));

        // The seat dialog holds seven choices, and picking 3人 sets the count to 3. The fee detail
        // screen opened next carries the budget whose money, formatted as 0.00, must equal the
        // total shown.
        tap(screen.findViewById(R.id.ll_car_number));
        assertEquals(7, latestDialog().getListView().getCount());
        pick("3人");
        assertEquals("3", text(screen, R.id.total_number));
        tap(screen.findViewById(R.id.img_wen));
        Intent fee = nextStarted(FeeDetailActivity.class);
        Budget budget = fee.getParcelableExtra("budget");
        assertEquals("3人", fee.getStringExtra("budget_num"));
        assertEquals(CommonUtil.d2s(budget.money, "0.00"), text(screen, R.id.total_money));
        assertTrue(budget.mileage > 100);

        // the passenger from the phone's contacts
        tap(screen.findViewById(R.id.imv_phone));
        Intent contactsOpened = nextStarted(ContactsActivity.class);
        // Permission is granted after the contacts screen is requested and before it is built. The
        // picked number 139 0000 0002 comes back as 13900000002, without its spaces.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, contactsOpened).setup().get();
        contactPicked(contacts, "李四", "139 0000 0002");
        assertTrue(contacts.isFinishing());
        answer(screen, contactsOpened, shadowOf(contacts).getResultIntent());
        assertEquals("李四", text(screen, R.id.user_name));
        assertEquals("13900000002", text(screen, R.id.user_phone));

        tap(screen.findViewById(R.id.rl_remark));
        answer(screen, nextStarted(MemoActivity.class), new Intent().putExtra("memo_text", "两件行李"));
        tap(screen.findViewById(R.id.rl_time));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The screen keeps the chosen departure in its private startTime field. It is read by
        // reflection to check both the shown time and the order's serverTime.
        long time = ReflectionHelpers.getField(screen, "startTime");
        assertEquals(CommonUtil.dateFormat(time, "MM月dd HH:mm"), text(screen, R.id.time_tv));
        // Two taps up and one tap down leave the tip at 1.0, the same value the order later stores
        // as payment.
        tap(screen.findViewById(R.id.tipsAdd));
        tap(screen.findViewById(R.id.tipsAdd));
        tap(screen.findViewById(R.id.tipsSub));
        assertEquals("1.0", text(screen, R.id.tipValue));
        // Choosing coupon 0 takes 10 off the total. The order below still records the full
        // budget.money as budgetPay, and the 10 under coupon.couponMoney.
        tap(screen.findViewById(R.id.coupon_money));
        answer(screen, nextStarted(ValidCouponActivity.class), new Intent().putExtra("coupon_index", 0));
        assertEquals("优惠券已抵扣$10.0", text(screen, R.id.coupon_money));
        assertEquals(CommonUtil.d2s(budget.money - 10, "0.00"), text(screen, R.id.total_money));

        tap(screen.findViewById(R.id.ensure));
        assertEquals("service_zhuanxian", nextStarted(OrderActivity.class).getStringExtra("this_is_service_flag"));
        // The store's list for zhuanxian and member 1 holds the new order first; a pinche booking
        // is stored with orderType 0.
        JsonObject order = server.store().orders().list("zhuanxian", 1).get(0);
        assertEquals(0, order.get("orderType").getAsInt());
        assertEquals(1, order.get("lineId").getAsInt());
        assertEquals(3, order.get("peopleNumber").getAsInt());
        assertEquals(budget.money, order.get("budgetPay").getAsDouble(), 0.001);
        assertEquals(1, order.get("payment").getAsDouble(), 0.001);
        assertEquals(time, order.get("serverTime").getAsLong());
        assertEquals("两件行李", order.get("memo").getAsString());
        assertEquals("13900000002", order.get("showPhone").getAsString());
        assertEquals(10, order.getAsJsonObject("coupon").get("couponMoney").getAsDouble(), 0.001);
        assertEquals(30, order.get("serverDeadTime").getAsInt());
    }

    @Test
    public void aParcelWithoutReceiverAPastTimeAndABlacklistedMemberAreRefused() {
        ZhuanXianActivity screen = book(0, R.id.jihuo);
        // For the jihuo kind the receiver row is shown and the seat count row is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_ji).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_car_number).getVisibility());
        places(screen);
        waitUntil(() -> ((MultiStateView) screen.findViewById(R.id.price_state)).getCurrentState() == MultiStateView.STATE_CONTENT
                && !text(screen, R.id.total_money).equals("30.00"));
        // The refusals are checked in order: no receiver, then a departure a second in the past,
        // then a blacklisted member. Each one blocks the order, and the store stays empty until
        // all three are cleared.
        tap(screen.findViewById(R.id.ensure));
        assertEquals(app.getString(R.string.zx_ji_gei_shui2), ShadowToast.getTextOfLatestToast());

        tap(screen.findViewById(R.id.rl_ji));
        answer(screen, nextStarted(ContactsActivity.class),
                new Intent().putExtra("contacts_name", "王五").putExtra("contacts_phone", "13900000003"));
        // startTime is set to one second before now so the time check fails. Resetting it to 0
        // below passes that check, as the later successful booking shows.
        ReflectionHelpers.setField(screen, "startTime", System.currentTimeMillis() - 1000);
        tap(screen.findViewById(R.id.ensure));
        assertEquals(app.getString(R.string.server_time_error), ShadowToast.getTextOfLatestToast());

        ReflectionHelpers.setField(screen, "startTime", 0L);
        App.getPreferencesEditor().putBoolean("memberInBlackList", true).apply();
        tap(screen.findViewById(R.id.ensure));
        assertEquals(app.getString(R.string.back_list), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().orders().list("zhuanxian", 1).isEmpty());

        App.getPreferencesEditor().putBoolean("memberInBlackList", false).apply();
        tap(screen.findViewById(R.id.ensure));
        nextStarted(OrderActivity.class);
        JsonObject order = server.store().orders().list("zhuanxian", 1).get(0);
        // A jihuo order is stored with orderType 2 and with the receiver's name taken from the
        // contacts answer.
        assertEquals(2, order.get("orderType").getAsInt());
        assertEquals("王五", order.get("takeDeliveryName").getAsString());
    }

    @Test
    public void aLineFoundAtItsEndIsShownFromTheChosenStart() {
        ZhuanXianActivity screen = book(0, R.id.pinche);
        // 天津站 as the start: the first line with it is 京津城际, which ends there
        tap(screen.findViewById(R.id.start_city));
        pick("天津市 天津站");
        assertEquals("天津市", text(screen, R.id.start_city));
        assertEquals("天津站", text(screen, R.id.start_addr));
        assertEquals("北京市", text(screen, R.id.end_city));
        assertEquals("北京南站", text(screen, R.id.end_addr));

        // from 天津站 the destinations are the other ends of its two lines
        tap(screen.findViewById(R.id.end_city));
        assertEquals(2, latestDialog().getListView().getCount());
        pick("唐山市 唐山站");
        assertEquals("天津市", text(screen, R.id.start_city));
        assertEquals("唐山市", text(screen, R.id.end_city));
        // Switching the end to 唐山站 changes the line and the price to 50.00. Going back to 北京南站
        // gives 60.00, the first line's price, in the reverse direction too.
        assertEquals("50.00", text(screen, R.id.total_money));
        tap(screen.findViewById(R.id.end_city));
        pick("北京市 北京南站");
        assertEquals("天津市", text(screen, R.id.start_city));
        assertEquals("北京市", text(screen, R.id.end_city));
        assertEquals("60.00", text(screen, R.id.total_money));
    }

    /** A line order of member 1 (Beijing South to Tianjin, 2 seats), taken through the driver's and passenger's steps. */
    private static long placed(String... steps) throws Exception {
        // The order starts with payment 0, serverTime 0 and neither treatment nor review. Its
        // budgetPay of 120 is the amount the pay test expects to see.
        JsonObject o = new JsonParser().parse("{passengerPhone:'" + PHONE + "',companyId:1,orderType:0,lineId:1,"
                + "lineName:'京津城际',startAddress:'北京南站',startLat:39.8652,startLng:116.3786,endAddress:'天津站',"
                + "endLat:39.1365,endLng:117.21,budgetPay:120,payment:0,peopleNumber:2,serverTime:0,"
                + "treatment:false,review:false,timeZoneId:'Asia/Shanghai'}").getAsJsonObject();
        long id = server.store().orders().create("zhuanxian", 1, o).get("id").getAsLong();
        // Each step becomes one call. A step starting with driver is sent as GET, so
        // "driver/accept" becomes GET api/zhuanxian/driver/accept?orderId=<id>. "pay" posts to
        // finishTask with payType=sign, "review" posts a score of 5, and any other step is a POST
        // to api/zhuanxian/<step>.
        for (String step : steps) {
            call(step.startsWith("driver") ? "GET" : "POST",
                    step.equals("pay") ? "api/zhuanxian/finishTask?payType=sign&orderId=" + id
                    : step.equals("review") ? "api/orderReview/review?score=5&orderId=" + id
                    : "api/zhuanxian/" + step + "?orderId=" + id);
        }
        return id;
    }

    @Test
    public void followsARunningOrderToItsCancel() throws Exception {
        home();
        long id = placed();
        // Opens the running screen through its ARouter path, with the id under mOrderId, the same
        // extra that the push-started screens carry.
        ARouter.getInstance().build("/zhuanxian/ZXRunActivity").withLong("mOrderId", id).navigation();
        ZXRunActivity run = open(ZXRunActivity.class);
        waitUntil(() -> run.findViewById(R.id.china_wait_layout).isShown() && text(run, R.id.toolbar_tv).length() > 0);
        assertEquals("等待司机接单", text(run, R.id.toolbar_tv));
        assertEquals("北京南站", text(run, R.id.china_tv_start_place));
        // A tip of 5 shows as 小费:$5 while the order waits. Menu item 1 reminds the driver, item 3
        // dials the hot line phone stored in preferences, and item 2 opens the cancel screen.
        tip(run, "5");
        waitUntil(() -> text(run, R.id.tips).equals("小费:$5"));
        menu(run, 1);
        waitUntil(() -> "已提醒司机".equals(ShadowToast.getTextOfLatestToast()));

        // Once the driver accepts, the screen shows the driver and car info and hides the tip
        // layout.
        driver("zhuanxian", "accept", id);
        waitUntil(() -> text(run, R.id.china_driver_info).equals("接单司机：赵师傅(ZX601)"));
        assertEquals("车辆：京A·ZX601", text(run, R.id.china_car_info));
        assertEquals("司机已接单", text(run, R.id.toolbar_tv));
        assertEquals(View.GONE, run.findViewById(R.id.layoutTips).getVisibility());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(run.findViewById(R.id.china_driver_phone));
        assertEquals("tel:13900000601", nextIntent().getData().toString());
        menu(run, 3);
        assertEquals("tel:" + App.getMyPreferences().getString("hot line phone", null), nextIntent().getData().toString());

        menu(run, 2);
        CancelOrderActivity cancel = open(CancelOrderActivity.class);
        // The cancel screen is opened with order_type 5. Choosing the first reason and confirming
        // sets the stored status to -1.
        assertEquals(5, cancel.getIntent().getIntExtra("order_type", 0));
        RadioGroup reasons = (RadioGroup) cancel.findViewById(R.id.cancel_reasons);
        reasons.getChildAt(0).performClick();
        cancel.findViewById(R.id.cancel_ensure).performClick();
        waitUntil(cancel::isFinishing);
        assertEquals(-1, order(id).get("status").getAsInt());
    }

    @Test
    public void pushesOpenTheRunningAndPayScreensOrNotifyInTheBackground() throws Exception {
        home();
        long id = placed();
        driver("zhuanxian", "accept", id);
        assertEquals(id, nextStarted(ZXRunActivity.class).getLongExtra("mOrderId", 0));

        // With the app in the background the push does not open a screen by itself; opening
        // notification 5 starts the running screen for the same order.
        background(true);
        driver("zhuanxian", "wait", id);
        openNotification(5);
        assertEquals(id, nextStarted(ZXRunActivity.class).getLongExtra("mOrderId", 0));
        background(false);

        // The title of this screen follows the later pushes. The confirm push opens the pay screen
        // with the order id and finishes the running screen.
        ZXRunActivity run = Robolectric.buildActivity(ZXRunActivity.class,
                new Intent(app, ZXRunActivity.class).putExtra("mOrderId", id)).setup().get();
        waitUntil(() -> text(run, R.id.toolbar_tv).equals("司机已到达上车点"));
        driver("zhuanxian", "run", id);
        waitUntil(() -> text(run, R.id.toolbar_tv).equals("专线行程中"));
        driver("zhuanxian", "confirm", id);
        assertEquals(id, nextStarted(PayActivity.class).getLongExtra("orderId", 0));
        assertTrue(run.isFinishing());

        // A cancel push for a second, already accepted order leads to a prompt naming 专线订单.
        long other = placed("driver/accept");
        driver("zhuanxian", "cancel", other);
        prompt("专线订单");
    }

    @Test
    public void paysTheSettledOrderThenRates() throws Exception {
        long id = placed("driver/accept", "driver/confirm");
        loggedIn();
        ARouter.getInstance().build("/zhuanxian/PayActivity").withLong("orderId", id).navigation();
        PayActivity pay = open(PayActivity.class);
        // The pay total starts at the budgetPay of 120, and a tip of 3 raises it to 123.
        waitUntil(() -> text(pay, R.id.finalPay).equals("$120"));
        tip(pay, "3");
        waitUntil(() -> text(pay, R.id.finalPay).equals("$123"));

        // Leaving the SDK payment ways unpaid still sets the order's treatment flag.
        sdkWaysUnpaid(pay);
        assertTrue(order(id).get("treatment").getAsBoolean());

        // With a balance of 200, paying by balance and confirming leaves 77, which is 200 minus
        // 123. It also sets status 5 and opens the rating screen.
        signedUp(m -> m.addProperty("memberBalance", 200));
        tap(pay.findViewById(R.id.balance_pay));
        tap(pay.findViewById(R.id.pay_now));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        OrderEstimateActivity rate = open(OrderEstimateActivity.class);
        assertEquals(app.getString(R.string.settlement_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(5, order(id).get("status").getAsInt());
        assertEquals(77, balanceLeft(), 0.001);

        waitUntil(() -> text(rate, R.id.name).equals("接单司机：赵师傅"));
        // Four stars with the tag 准时 are stored as orderScore 4 and as orderContent, and review
        // becomes true.
        reviewFourStars(rate, "准时");
        JsonObject order = order(id);
        assertTrue(order.get("review").getAsBoolean());
        assertEquals(4, order.get("orderScore").getAsDouble(), 0.001);
        assertEquals("准时", order.get("orderContent").getAsString());
    }

    @Test
    public void orderRowsOpenTheScreenOfTheirStatus() throws Exception {
        // Five orders cover the running, settled, paid, reviewed and driver-cancelled stages, so
        // the list is expected to show five rows.
        long running = placed("driver/accept"), settled = placed("driver/accept", "driver/confirm"),
                paid = placed("driver/accept", "driver/confirm", "pay");
        placed("driver/accept", "driver/confirm", "pay", "review");
        placed("driver/cancel");
        loggedIn();
        RecyclerView rows = orderRows("service_zhuanxian", 5);
        assertEquals("待评价", text(rows.getChildAt(2), R.id.order_status));
        // Each entry gives the screen, the id extra key and the order id expected for a row, and
        // is handed to rowsOpen with start row 2, the 待评价 row. Rows 0 and 1 must open nothing.
        Object[][] opens = {{OrderEstimateActivity.class, "orderId", paid}, {PayActivity.class, "orderId", settled},
                {ZXRunActivity.class, "mOrderId", running}};
        rowsOpen(rows, 2, opens);
        tap(rows.getChildAt(0));
        tap(rows.getChildAt(1));
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }
}
