/*
 * Robolectric tests that drive the rental flow through its real screens. Seeded orders are read
 * back from the order list and acted on from the details screen. New bookings start on the home
 * screen's rental tab and pass through the store, car, filter, confirm and fee screens until the
 * server creates the order. Each step opens the next activity from the intent the previous one
 * started, and pickers are answered by handing a result intent back to the screen that started
 * them. The RentData singleton carries the booking from screen to screen: rentTab resets its
 * switches and pay type, and tests read it back to check times, stores and fees. The helpers build
 * on each other: cars() starts from rentTab(), and confirm() starts from cars().
 */
package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.LoginActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.activity.AddressActivity;
import com.garvoza.client.rentcar.activity.CarActivity;
import com.garvoza.client.rentcar.activity.ConfirmOrderActivity;
import com.garvoza.client.rentcar.activity.FeeDetailsActivity;
import com.garvoza.client.rentcar.activity.PayRentActivity;
import com.garvoza.client.rentcar.activity.RealNameActivity;
import com.garvoza.client.rentcar.activity.RentOrderDetailsActivity;
import com.garvoza.client.rentcar.activity.RentOrderEstimateActivity;
import com.garvoza.client.rentcar.activity.Rule2Activity;
import com.garvoza.client.rentcar.activity.RuleActivity;
import com.garvoza.client.rentcar.activity.ScreenActivity;
import com.garvoza.client.rentcar.activity.StoreActivity;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentFee;
import com.garvoza.client.rentcar.entry.RentScreen;
import com.garvoza.client.rentcar.fragmnet.RentOrderManage;
import com.garvoza.client.rentcar.utils.RentUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import me.iwf.photopicker.PhotoPickerActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends AppTest, which supplies the server fixture, login and sign-up, and the view helpers
 * (tap, text, type, waitUntil, answer, nextStarted) used throughout.
 */
public class RentTest extends AppTest {

    /** A rental order of the logged-in passenger, with the fields the booking sends. */
    private long placed(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "ZC1");
        o.addProperty("passengerPhone", PHONE);
        o.addProperty("shopId", 1);
        o.addProperty("startAddress", "国贸店");
        o.addProperty("endAddress", "西单店");
        o.addProperty("bookTime", 1700000000L);
        // Both times are epoch seconds 2 * 86400 apart, which the details screen shows as 2天;
        // totalFee 360 is rentFee 300 plus insurance 60.
        o.addProperty("rentTime", 1700000000L + 2 * 86400);
        o.addProperty("payType", 1);
        o.addProperty("rentFee", 300);
        o.addProperty("insurance", 60);
        o.addProperty("totalFee", 360);
        o.addProperty("status", status);
        o.addProperty("isPay", 0);
        // The returned id is what the pay and cancel tests later look up with order(id); the same
        // two arguments reach list("zuche", 1) in the fee test.
        return server.store().orders().create("zuche", 1, o).get("id").getAsLong();
    }

    /** The details screen, opened from the first row of the zuche order list. */
    private RentOrderDetailsActivity details() {
        // navigation only records the start of the order list with the zuche flag; open then
        // builds the activity that was asked for.
        ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag", "service_zuche").navigation();
        OrderActivity orders = open(OrderActivity.class);
        // Checks that the flag chose the rental fragment before its list ids are read.
        assertTrue(orders.getSupportFragmentManager().findFragmentById(R.id.order_content) instanceof RentOrderManage);
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerView);
        // Rows load asynchronously, so the wait must come before row 0 is read; that row is the
        // order placed by the calling test.
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("国贸店", text(list.getChildAt(0), R.id.start_addr));
        // The click starts the details activity, which the next line builds.
        list.getChildAt(0).performClick();
        return open(RentOrderDetailsActivity.class);
    }

    @Test
    public void rentalOrdersShowAndARowOpensItsDetails() {
        loggedIn();
        placed(0);
        RentOrderDetailsActivity details = details();
        // Status 0 shows the pending-payment text and the pay bar; $ 360.00 is the seeded totalFee
        // and 2天 is the two-day span set in placed.
        assertEquals("订单状态:待付款", text(details, R.id.tv_status));
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_pay).getVisibility());
        assertEquals("$ 360.00", text(details, R.id.tv_total));
        assertEquals("2天", text(details, R.id.tv_pass));
    }

    @Test
    public void cancellingFromTheDetailsCancelsTheOrder() {
        loggedIn();
        // Status 10 is an order the details screen lets the user cancel; after the cancel, the
        // server holds status -5 and the screen finishes.
        long id = placed(10);
        RentOrderDetailsActivity details = details();
        tap(details.findViewById(R.id.tv_cancel_order));
        // Cancelling asks for confirmation in a dialog, and only its positive button sends the
        // request.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(details::isFinishing);
        assertEquals(app.getString(R.string.cancel_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(-5, order(id).get("status").getAsInt());
    }

    @Test
    public void payingByBalanceIsRefusedWhenShortThenPaysAndClosesTheScreens() {
        loggedIn();
        // signedUp with no changes leaves a balance too small for the 360 total, so the first
        // balance payment is refused.
        signedUp(m -> { });
        long id = placed(0);
        RentOrderDetailsActivity details = details();
        tap(details.findViewById(R.id.tv_pay));
        // The pay screen is built from the exact intent the details screen started, so it receives
        // rent_order_id, the seeded order's id.
        Intent intent = nextStarted(PayRentActivity.class);
        assertEquals(id, intent.getLongExtra("rent_order_id", 0));
        final PayRentActivity pay = Robolectric.buildActivity(PayRentActivity.class, intent).setup().get();
        // The total appears only after the order loads, so the payment waits for it.
        waitUntil(() -> "$ 360.00".equals(text(pay, R.id.tv_total)));
        tap(pay.findViewById(R.id.balance));
        tap(pay.findViewById(R.id.zu_ensure));
        // A short balance gives only a toast; the pay screen stays open.
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // With memberBalance raised to 500, the same button pays: 500 - 360 leaves 140, and both
        // the pay and details screens finish.
        signedUp(m -> m.addProperty("memberBalance", 500));
        tap(pay.findViewById(R.id.zu_ensure));
        waitUntil(pay::isFinishing);
        assertTrue(details.isFinishing());
        assertEquals(1, order(id).get("isPay").getAsInt());
        assertEquals(140, balanceLeft(), 0.001);
    }

    @Test
    public void ratingAFinishedRentalClosesTheScreens() {
        loggedIn();
        // Status 45 shows the awaiting-rating text and the rate button.
        long id = placed(45);
        RentOrderDetailsActivity details = details();
        assertEquals("订单状态:待评价", text(details, R.id.tv_status));
        tap(details.findViewById(R.id.tv_to_rate));
        RentOrderEstimateActivity rate = open(RentOrderEstimateActivity.class);
        ((RatingBar) rate.findViewById(R.id.rating)).setStarMark(4);
        type(rate, R.id.et_content, "车很干净");
        // The star mark 4 and the typed text reach the server as score and scoreMemo, and on
        // success both the rating and details screens close.
        tap(rate.findViewById(R.id.ensure));
        waitUntil(rate::isFinishing);
        assertTrue(details.isFinishing());
        JsonObject order = order(id);
        assertEquals(4, order.get("score").getAsDouble(), 0.001);
        assertEquals("车很干净", order.get("scoreMemo").getAsString());
    }

    // ---- booking: the zuche tab of the home screen and the screens it leads to ----

    private static final String TAB = "com.garvoza.client.rentcar.fragmnet.MapRentCar";
    /**
     * One hour in milliseconds; RentData's bookTime and backTime are in milliseconds.
     */
    private static final long HOUR = 3600000L;
    /**
     * Set by rentTab; answer uses it to deliver picker results back to the booking panel.
     */
    private MapActivity map;

    /** The home screen with zuche as its one service, in Beijing; its booking panel once the settings are in. */
    private View rentTab() {
        // Leaves the rental tab as the only service; the city preference is what the store list is
        // asked for (StoreActivity.CITY_NAME below).
        onlyService("zuche");
        App.getPreferencesEditor().putString("city", "北京市").apply();
        // the booking outlives a test's app: a new one starts with both switches off
        RentData.getInstance().takeCarWay = RentData.getInstance().backCarWay = 0;
        // payType 1 is the full-payment choice that the confirm screen shows first; tapping
        // ll_type there switches it to 2.
        RentData.getInstance().payType = 1;
        map = startApp();
        // The tab is found by its fragment tag; it is ready once its view exists and tv_pass shows
        // a day count, which marks that the default times are filled.
        waitUntil(() -> {
            Fragment tab = map.getSupportFragmentManager().findFragmentByTag(TAB);
            return tab != null && tab.getView() != null && text(tab.getView(), R.id.tv_pass).length() > 0;
        });
        return map.getSupportFragmentManager().findFragmentByTag(TAB).getView();
    }

    /**
     * Unlike the inherited open(Class), this builds from the given intent, so the extras the
     * caller put on it reach the screen.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row of a list that shows the text (in the row view with the id). */
    private static View row(RecyclerView list, int id, String text) {
        // Only rows that are currently laid out as children are searched, so rows scrolled out of
        // view are not found; the car test calls layout(list) for this reason. The loop after the
        // wait repeats the search to return the view.
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text.equals(text(list.getChildAt(i), id))) return true;
            }
            return false;
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), id))) return list.getChildAt(i);
        }
        // Reached only if the row vanished after the wait; the message is the text that was
        // sought.
        throw new AssertionError(text);
    }

    /** The store list opened from the booking panel; the store tapped there is its result. */
    private Intent pickStore(Intent opened, String name) {
        // Built from the intent the panel started, so the city and NO_CHANGE extras apply to the
        // list.
        StoreActivity stores = open(StoreActivity.class, opened);
        tap(row((RecyclerView) stores.findViewById(R.id.rv_store), R.id.tv_name, name));
        assertTrue(stores.isFinishing());
        // The result intent is returned so that answer can hand it to the screen that opened the
        // list.
        return shadowOf(stores).getResultIntent();
    }

    /** A place whose address is its name. */
    private static Site place(String name, double lat, double lng) {
        // The panel shows a place's address, so setting the address to the name lets the checks
        // compare against the name.
        Site site = site(name, lat, lng);
        site.address = name;
        return site;
    }

    private static NumberPicker picker(AlertDialog dialog, int id) {
        return (NumberPicker) dialog.findViewById(id);
    }

    /** The time picker shown last (the home screen may show its own dialogs meanwhile). */
    private static AlertDialog timeDialog() {
        // Walks the shown dialogs from last to first and takes the first one that is still showing
        // and holds np_date. After the pickup picker's OK, this finds the return picker.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.np_date) != null) return (AlertDialog) shown.get(i);
        }
        throw new AssertionError("no time picker");
    }

    /** Logged in, the pickup store 西单店 (returned there), the default times; the car list. */
    private CarActivity cars() {
        loggedIn();
        View v = rentTab();
        tap(v.findViewById(R.id.zu_start_address));
        Intent opened = nextStarted(StoreActivity.class);
        // With self-return on, the return store mirrors the pickup store, so choosing one store is
        // enough for zu_ensure to continue.
        answer(map, opened, pickStore(opened, "西单店"));
        tap(v.findViewById(R.id.zu_ensure));
        return open(CarActivity.class);
    }

    /** The confirm screen of the first car (大众朗逸, $150 a day) of 西单店. */
    private ConfirmOrderActivity confirm() {
        CarActivity cars = cars();
        // rl1 is the part of the row that selects the car; show_rent_money instead toggles the
        // row's price calendar.
        tap(row((RecyclerView) cars.findViewById(R.id.rv_car), R.id.car_name, "大众朗逸").findViewById(R.id.rl1));
        return open(ConfirmOrderActivity.class);
    }

    /** Switches the optional service of that name on the confirm screen. */
    private static void service(ConfirmOrderActivity confirm, String name) {
        // sb is the row's switch, and each tap toggles the service, so a second tap removes it
        // again.
        tap(row((RecyclerView) confirm.findViewById(R.id.rv_switch), R.id.tv_name, name).findViewById(R.id.sb));
    }

    @Test
    public void bookingPanelTakesTimesStoresAndPlacesThenListsTheCars() {
        loggedIn();
        View v = rentTab();
        // Default pickup is 08:00 on the day getStartTime picks, and the return defaults to 4
        // hours later at 12:00, which counts as 1天.
        long start = RentUtils.getStartTime("08:00");
        assertEquals(CommonUtil.dateFormat(start, "MM-dd"), text(v, R.id.zuche_start_time));
        assertEquals(RentUtils.getWeekDay(start) + " 08:00", text(v, R.id.zuche_start_time2));
        assertEquals(RentUtils.getWeekDay(start + 4 * HOUR) + " 12:00", text(v, R.id.zuche_end_time2));
        assertEquals("1天", text(v, R.id.tv_pass));

        // pickup the day after tomorrow at 10:00; the return picker follows, from 4 hours later
        tap(v.findViewById(R.id.zu_start_ll));
        AlertDialog pickup = timeDialog();
        // np_time index 4 is 10:00, and index 12 is 14:00 below, so the times run in half-hour
        // steps from 08:00.
        picker(pickup, R.id.np_date).setValue(2);
        assertEquals("10:00", picker(pickup, R.id.np_time).getDisplayedValues()[4]);
        picker(pickup, R.id.np_time).setValue(4);
        click(pickup, DialogInterface.BUTTON_POSITIVE);
        AlertDialog back = timeDialog();
        assertNotSame(pickup, back);
        // The return picker is preset four hours after the chosen pickup.
        assertEquals(12, picker(back, R.id.np_time).getValue()); // 14:00 of the pickup day
        // Date index 3 at time index 2 (09:00) gives a return 71 hours after the 10:00 pickup,
        // which counts as 3天 and matches backTime - bookTime below.
        picker(back, R.id.np_date).setValue(3);
        picker(back, R.id.np_time).setValue(2);
        click(back, DialogInterface.BUTTON_POSITIVE);
        assertEquals("3天", text(v, R.id.tv_pass));

        // the pickup store, of the city shown; self-return mirrors it
        tap(v.findViewById(R.id.zu_start_address));
        Intent opened = nextStarted(StoreActivity.class);
        // The store list is asked for the city from the preference set in rentTab.
        assertEquals("北京市", opened.getStringExtra(StoreActivity.CITY_NAME));
        answer(map, opened, pickStore(opened, "西单店"));
        assertEquals("西单店", text(v, R.id.zu_start_address));
        // Self-return copies the pickup store into the return field.
        assertEquals("西单店", text(v, R.id.zu_end_address));

        // door-to-door return: the place, served by its nearest store
        tap(v.findViewById(R.id.switch_huan));
        assertEquals("", text(v, R.id.zu_end_address));
        tap(v.findViewById(R.id.zu_end_address));
        // The place picker answers with a Site under the "this is site flag" extra; the panel then
        // looks up the nearest store asynchronously, so a wait follows.
        answer(map, nextStarted(ChoiceSiteActivity.class), new Intent().putExtra("this is site flag", place("北京站", 39.9029, 116.4272)));
        waitUntil(() -> "北京站".equals(text(v, R.id.zu_end_address)));
        RentData data = RentData.getInstance();
        // The store that serves the place becomes the return store, and the return delivery fee is
        // its distance times 2.
        assertEquals("国贸店", data.getBackStore().shopName);
        assertEquals(data.getBackStore().distance * 2, data.backCarFee, 0.001);

        tap(v.findViewById(R.id.zu_ensure));
        nextStarted(CarActivity.class);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(data.bookTime);
        // bookTime keeps the chosen hour, 10; backCarWay 1 marks door return and takeCarWay 0
        // marks store pickup.
        assertEquals(10, at.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(71 * HOUR, data.backTime - data.bookTime);
        assertEquals(1, data.backCarWay);
        assertEquals(0, data.takeCarWay);
    }

    @Test
    public void continuingNeedsLoginAndBothPlacesAndFarOrOtherCityPlacesAreRefused() {
        // Not logged in yet, so zu_ensure goes to login instead of checking the places.
        View v = rentTab();
        tap(v.findViewById(R.id.zu_ensure));
        nextStarted(LoginActivity.class);
        loggedIn();
        tap(v.findViewById(R.id.zu_ensure));
        // Logged in but with no store chosen: a toast appears and no activity starts.
        assertEquals(app.getString(R.string.rent_no_choice_site), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // a door-to-door place beyond every store's range
        tap(v.findViewById(R.id.switch_qu));
        // With switch_qu on, the pickup field opens the place picker instead of the store list.
        tap(v.findViewById(R.id.zu_start_address));
        // A place far from every store is refused with rent_no_range, and the field stays empty.
        answer(map, nextStarted(ChoiceSiteActivity.class), new Intent().putExtra("this is site flag", place("白云山", 23.1800, 113.3000)));
        waitUntil(() -> app.getString(R.string.rent_no_range).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(v, R.id.zu_start_address));

        // the settings refuse a return in another city: the return stores keep their city
        tap(v.findViewById(R.id.zu_end_address));
        Intent opened = nextStarted(StoreActivity.class);
        // The return store list is opened with NO_CHANGE set, so its city button only toasts and
        // opens no city list.
        assertTrue(opened.getBooleanExtra(StoreActivity.NO_CHANGE, false));
        StoreActivity stores = open(StoreActivity.class, opened);
        tap(stores.findViewById(R.id.city));
        assertEquals("暂不允许跨城市还取车辆", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The filter screen opened from the car list's toolbar. */
    private ScreenActivity filter(CarActivity cars) {
        shadowOf(cars).clickMenuItem(R.id.rent_menu_screen);
        ScreenActivity screen = open(ScreenActivity.class);
        // The filter options load asynchronously, so the wait ensures rows exist before a test
        // taps them.
        waitUntil(() -> ((RecyclerView) screen.findViewById(R.id.rv_select)).getChildCount() > 0);
        return screen;
    }

    @Test
    public void carListShowsTheStoresCarsWithTheirDailyPricesAndFilters() {
        CarActivity cars = cars();
        RecyclerView list = (RecyclerView) cars.findViewById(R.id.rv_car);
        View langyi = row(list, R.id.car_name, "大众朗逸");
        // The store has four cars, and the day price of 150.00 is the one the confirm and fee
        // totals build on.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("$ 150.00", text(langyi, R.id.tv_price));
        assertEquals("自动挡|1.5L|5座", text(langyi, R.id.car_type));
        // show_rent_money opens the row's price calendar; a one-day rental fits on one calendar
        // page.
        tap(langyi.findViewById(R.id.show_rent_money));
        assertEquals(View.VISIBLE, langyi.findViewById(R.id.rent_calendar).getVisibility());
        assertEquals(1, ((ViewPager) langyi.findViewById(R.id.rent_vp)).getAdapter().getCount());
        // one calendar at a time: opening another row closes the first
        layout(list);
        tap(row(list, R.id.car_name, "大众桑塔纳").findViewById(R.id.show_rent_money));
        // The first calendar closes after the tap is handled, so each poll lays out the list again
        // and reads the current rows.
        waitUntil(() -> {
            layout(list);
            return row(list, R.id.car_name, "大众朗逸").findViewById(R.id.rent_calendar).getVisibility() == View.GONE;
        });

        ScreenActivity screen = filter(cars);
        tap(row((RecyclerView) screen.findViewById(R.id.rv_select), R.id.tv_name, "SUV"));
        tap(screen.findViewById(R.id.tv_ensure));
        // The filter's result goes back to the car list under the intent that started the filter,
        // and the list narrows to one car.
        answer(cars, screen.getIntent(), shadowOf(screen).getResultIntent());
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        View tiguan = row(list, R.id.car_name, "大众途观L");
        tap(tiguan.findViewById(R.id.show_rent_money));
        assertEquals(View.VISIBLE, tiguan.findViewById(R.id.rent_calendar).getVisibility());
        tap(tiguan.findViewById(R.id.rl1));
        nextStarted(ConfirmOrderActivity.class);
        // Choosing the filtered car stores it in RentData, with id 3.
        assertEquals(3, RentData.getInstance().car.id);
    }

    @Test
    public void filterKeepsOneChoicePerGroupAndReturnsThemUnderScreen() {
        ScreenActivity screen = filter(cars());
        RadioGroup groups = (RadioGroup) screen.findViewById(R.id.radio_group);
        // Two option groups; the first starts checked and shows four options.
        assertEquals(2, groups.getChildCount());
        assertEquals("车型", ((RadioButton) groups.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) groups.getChildAt(0)).isChecked());
        RecyclerView options = (RecyclerView) screen.findViewById(R.id.rv_select);
        assertEquals(4, options.getAdapter().getItemCount());
        tap(row(options, R.id.tv_name, "经济型"));
        // Within a group only one choice is kept, so the second tap replaces the first.
        tap(row(options, R.id.tv_name, "舒适型"));

        // Switching groups swaps in that group's two options; the first group's pick survives, as
        // the checks after switching back show.
        tap(groups.getChildAt(1));
        waitUntil(() -> options.getAdapter().getItemCount() == 2);
        tap(row(options, R.id.tv_name, "手动挡"));
        tap(groups.getChildAt(0));
        waitUntil(() -> options.getAdapter().getItemCount() == 4);
        assertTrue(row(options, R.id.tv_name, "舒适型").isSelected());
        assertFalse(row(options, R.id.tv_name, "经济型").isSelected());

        assertEquals(2131493444, R.id.tv_ensure);
        tap(screen.findViewById(2131493444));
        assertTrue(screen.isFinishing());
        // The result carries one RentScreen per group under "screen", in group order: 12 from the
        // first group and 22 from the second.
        ArrayList<RentScreen> chosen = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("screen");
        assertEquals(2, chosen.size());
        assertEquals(12, chosen.get(0).id);
        assertEquals(22, chosen.get(1).id);
    }

    @Test
    public void confirmShowsTheBookingAndTotalsTheServicesChosen() {
        ConfirmOrderActivity confirm = confirm();
        assertEquals("大众朗逸", text(confirm, R.id.car_name));
        assertEquals("1天", text(confirm, R.id.tv_pass));
        assertEquals("西单店", text(confirm, R.id.tv_start_address));
        // Both switches are off, so pickup and return show the store texts.
        assertEquals(app.getString(R.string.rent_take_store), text(confirm, R.id.qu_type));
        assertEquals(app.getString(R.string.rent_back_store), text(confirm, R.id.huan_type));
        // rent 150 + insurance 50 + counter fee 20
        assertEquals("$220.00", text(confirm, R.id.tv_total_money));
        service(confirm, "GPS");
        assertEquals("$230.00", text(confirm, R.id.tv_total_money));
        service(confirm, "不计免赔");
        assertEquals("$260.00", text(confirm, R.id.tv_total_money));
        service(confirm, "GPS");
        assertEquals("$250.00", text(confirm, R.id.tv_total_money));

        assertEquals(app.getString(R.string.rent_pay_full), text(confirm, R.id.tv_pay_type));
        // ll_type toggles to the 30% prepayment and sets payType 2.
        tap(confirm.findViewById(R.id.ll_type));
        assertEquals("预付30%", text(confirm, R.id.tv_pay_type));
        assertEquals(2, RentData.getInstance().payType);

        tap(confirm.findViewById(R.id.ensure));
        // Only the service still on is passed as a fee row, with tag 4.
        ArrayList<RentFee> fees = nextStarted(FeeDetailsActivity.class).getParcelableArrayListExtra("fees");
        assertEquals(1, fees.size());
        assertEquals(4, fees.get(0).tag);
    }

    /** The fee screen's total (its rows have totals of their own). */
    private static String total(FeeDetailsActivity fees) {
        // findViewById(R.id.tv_total) could return a row's view with that id, so the screen's own
        // total is read through its tvTotal field.
        return ((TextView) ReflectionHelpers.getField(fees, "tvTotal")).getText().toString();
    }

    @Test
    public void feeDetailsSubmitTheOrderWhichThenShowsInTheOrders() {
        ConfirmOrderActivity confirm = confirm();
        service(confirm, "GPS");
        service(confirm, "不计免赔");
        tap(confirm.findViewById(R.id.ll_type));
        tap(confirm.findViewById(R.id.ensure));
        FeeDetailsActivity fees = open(FeeDetailsActivity.class);
        // The rows sum as 150 + 50 x 1 + 20 + GPS 10 + 不计免赔 30 = 260, and the 30% prepayment is
        // 78.
        assertEquals("$150.00", text(fees, R.id.tv_rent_money));
        assertEquals("$50.00 x 1", text(fees, R.id.tv_basicPremium));
        assertEquals("$20.00", text(fees, R.id.tv_counterFee2));
        assertEquals(2, ((RecyclerView) fees.findViewById(R.id.rv_fee1)).getAdapter().getItemCount());
        assertEquals("$260.00", total(fees));
        assertEquals("$78.00", text(fees, R.id.pre_money));
        // Tapping the rent amount reveals the price calendar on the fee screen too.
        tap(fees.findViewById(R.id.tv_rent_money));
        assertEquals(View.VISIBLE, fees.findViewById(R.id.rent_calendar).getVisibility());

        // Submitting creates the order, shows rent_create_succeed, finishes, and starts the order
        // list with the zuche flag.
        tap(fees.findViewById(R.id.zu_ensure));
        waitUntil(fees::isFinishing);
        assertEquals(app.getString(R.string.rent_create_succeed), ShadowToast.getTextOfLatestToast());
        Intent orders = nextStarted(OrderActivity.class);
        assertEquals("service_zuche", orders.getStringExtra("this_is_service_flag"));
        JsonObject order = server.store().orders().list("zuche", 1).get(0);
        assertEquals(1, order.get("vehicle").getAsLong());
        // The order keeps the car id 1, payType 0, the 260 total and the GPS fee of 10.
        assertEquals(0, order.get("payType").getAsInt());
        assertEquals(260, order.get("totalFee").getAsDouble(), 0.001);
        assertEquals(10, order.get("gpsFee").getAsDouble(), 0.001);
        // pickup and return are sent in one time base, so the rental keeps its length
        RentData data = RentData.getInstance();
        assertEquals((data.backTime - data.bookTime) / 1000, order.get("rentTime").getAsLong() - order.get("bookTime").getAsLong());

        // The order list opened from that intent shows the new order under the pickup store's
        // address rather than its name.
        OrderActivity list = open(OrderActivity.class, orders);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        assertEquals("北京市西城区西单北大街120号", text(row(rows, R.id.start_addr, "北京市西城区西单北大街120号"), R.id.start_addr));
    }

    @Test
    public void feesCapTheNoDeductibleAndChargeDoorDeliveryAndAnotherStoresReturn() {
        loggedIn();
        View v = rentTab();
        // zu_end_ll opens only the return picker; date index 4 at time index 0 makes the rental
        // 4天.
        tap(v.findViewById(R.id.zu_end_ll));
        picker(timeDialog(), R.id.np_date).setValue(4);
        picker(timeDialog(), R.id.np_time).setValue(0);
        click(timeDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("4天", text(v, R.id.tv_pass));
        // Door pickup: the place is served by its nearest store, 西单店.
        tap(v.findViewById(R.id.switch_qu));
        tap(v.findViewById(R.id.zu_start_address));
        answer(map, nextStarted(ChoiceSiteActivity.class), new Intent().putExtra("this is site flag", place("天安门", 39.9087, 116.3975)));
        waitUntil(() -> "天安门".equals(text(v, R.id.zu_start_address)));
        tap(v.findViewById(R.id.zu_end_address));
        Intent opened = nextStarted(StoreActivity.class);
        // Returning at another store adds the 80 shown in tv_site_shop, while tv_back_fee stays 0
        // because the return is not to a door.
        answer(map, opened, pickStore(opened, "国贸店"));
        tap(v.findViewById(R.id.zu_ensure));
        CarActivity cars = open(CarActivity.class);
        tap(row((RecyclerView) cars.findViewById(R.id.rv_car), R.id.car_name, "大众朗逸").findViewById(R.id.rl1));
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class);
        assertEquals(app.getString(R.string.rent_take_door), text(confirm, R.id.qu_type));
        assertEquals("天安门", text(confirm, R.id.tv_start_address));
        service(confirm, "不计免赔");
        tap(confirm.findViewById(R.id.ensure));
        FeeDetailsActivity fees = open(FeeDetailsActivity.class);

        RentData data = RentData.getInstance();
        assertEquals("西单店", data.getBookStore().shopName);
        // Door delivery costs the serving store's distance times 2, the same rule as the return
        // delivery in the booking test.
        double delivery = data.getBookStore().distance * 2;
        assertEquals("$" + CommonUtil.d2s(delivery, "0.00"), text(fees, R.id.tv_take_car));
        assertEquals("$0.00", text(fees, R.id.tv_back_fee));
        assertEquals("$80.00", text(fees, R.id.tv_site_shop));
        // 30 a day for 4 days is capped at 100
        View noDeductible = ((RecyclerView) fees.findViewById(R.id.rv_fee1)).getChildAt(0);
        assertEquals("$100.00", text(noDeductible, R.id.tv_total));
        // The total is 600 rent + 200 insurance + 20 counter fee + delivery + 80 + 100.
        assertEquals("$" + CommonUtil.d2s(150 * 4 + 50 * 4 + 20 + delivery + 80 + 100, "0.00"), total(fees));
    }

    @Test
    public void storesOfTheCityNearestFirstAndACityChosenFromTheListReturnsToIt() {
        loggedIn();
        View v = rentTab();
        tap(v.findViewById(R.id.zu_start_address));
        Intent opened = nextStarted(StoreActivity.class);
        StoreActivity stores = open(StoreActivity.class, opened);
        RecyclerView list = (RecyclerView) stores.findViewById(R.id.rv_store);
        row(list, R.id.tv_name, "西单店");
        // Three stores in the city, sorted by distance: 西单店 first and 国贸店 last.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("西单店", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("国贸店", text(list.getChildAt(2), R.id.tv_name));

        tap(stores.findViewById(R.id.city));
        // The pickup list is opened without NO_CHANGE, so its city button opens the city list.
        Intent toCities = nextStarted(AddressActivity.class);
        AddressActivity cities = open(AddressActivity.class, toCities);
        RecyclerView rows = (RecyclerView) cities.findViewById(R.id.rv_city);
        waitUntil(() -> rows.getChildCount() > 0);
        // The list holds 18 rows, with 北京市 first and 广州市 second.
        assertEquals(6 + 12, rows.getAdapter().getItemCount());
        assertEquals("北京市", text(rows.getChildAt(0), R.id.tv_name));
        assertEquals("广州市", text(rows.getChildAt(1), R.id.tv_name));
        View index = cities.findViewById(R.id.letterIndexView);
        // y is the middle of the 20th of 27 equal bands of the index height; pressing there shows
        // T in tv_center, and lifting hides it.
        float y = index.getHeight() * 19.5f / 27;
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        assertEquals("T", text(cities, R.id.tv_center));
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
        assertEquals(View.GONE, cities.findViewById(R.id.tv_center).getVisibility());

        // Typing filters the list only once the main looper runs the pending work, leaving one
        // city.
        type(cities, R.id.et_city, "tianj");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        tap(row(rows, R.id.tv_name, "天津市"));
        assertTrue(cities.isFinishing());
        // The chosen city goes back to the store list, which then lists that city's stores; the
        // chosen store goes back to the panel, which updates its start city too.
        answer(stores, toCities, shadowOf(cities).getResultIntent());
        assertEquals("天津市", text(stores, R.id.city));
        tap(row(list, R.id.tv_name, "天津站店"));
        answer(map, opened, shadowOf(stores).getResultIntent());
        assertEquals("天津市", text(v, R.id.zu_start_city));
        assertEquals("天津站店", text(v, R.id.zu_start_address));
    }

    /** Picks the one picture of the picker stand-in for the slot tapped on the real-name screen. */
    private void photo(RealNameActivity realName, int slot) {
        tap(realName.findViewById(slot));
        Intent opened = nextStarted(PhotoPickerActivity.class);
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, opened);
        // The picker's content view has a ListView as its first child; clicking position 0 picks
        // the first picture and finishes the picker with it as the result.
        ListView photos = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        photos.performItemClick(null, 0, 0);
        answer(realName, opened, shadowOf(picker).getResultIntent());
    }

    @Test
    public void realNameChecksTheIdNumberAndUploadsThreePhotos() throws Exception {
        // A PNG written into the public pictures directory gives the picker a file to offer.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "card.png"))) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ConfirmOrderActivity confirm = confirm();
        shadowOf(confirm).clickMenuItem(R.id.rent_menu_real_name);
        RealNameActivity realName = open(RealNameActivity.class);
        type(realName, R.id.et_name, "张三");
        type(realName, R.id.et_id, "110101199003071234");
        type(realName, R.id.et_driver, "110101199003071233");
        // Submit checks the id number's format first, then the front photo, the reverse photo and
        // the driver photo, in that order, as the toasts show.
        tap(realName.findViewById(R.id.tv_commit));
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        // A number ending in a lowercase x passes the format check.
        type(realName, R.id.et_id, "11010519491231002x");
        tap(realName.findViewById(R.id.tv_commit));
        assertEquals("未上传身份证正面照", ShadowToast.getTextOfLatestToast());

        photo(realName, R.id.imv_front);
        // The front and reverse photos clear their checks, and the driver photo is still missing.
        photo(realName, R.id.imv_reverse);
        tap(realName.findViewById(R.id.tv_commit));
        assertEquals("未上传驾驶证", ShadowToast.getTextOfLatestToast());
        photo(realName, R.id.imv_car);
        tap(realName.findViewById(R.id.tv_commit));
        waitUntil(realName::isFinishing);
        assertEquals(app.getString(R.string.rent_upload_succeed), ShadowToast.getTextOfLatestToast());
        // The server records one upload with the name, the id number, the logged-in PHONE and
        // three non-empty photos.
        JsonArray uploads = server.store().zuche().getAsJsonArray("realNames");
        assertEquals(1, uploads.size());
        JsonObject upload = uploads.get(0).getAsJsonObject();
        assertEquals("张三", upload.get("name").getAsString());
        assertEquals("11010519491231002x", upload.get("idNo").getAsString());
        assertEquals(PHONE, upload.get("phone").getAsString());
        for (String photo : new String[]{"idFront", "idReverse", "driverPhoto"}) {
            assertTrue(upload.getAsJsonObject(photo).get("size").getAsInt() > 0);
        }
    }

    @Test
    public void rulesListTheirSectionsAndOpenANoticesText() {
        CarActivity cars = cars();
        shadowOf(cars).clickMenuItem(R.id.rent_menu_rule);
        RuleActivity rules = open(RuleActivity.class);
        RecyclerView list = (RecyclerView) rules.findViewById(R.id.rv_rule);
        // A section title is a header, so tapping it starts nothing.
        tap(row(list, R.id.tv_title, "预订规则"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // two sections of two notices; the section without notices is left out
        assertEquals(6, list.getAdapter().getItemCount());
        // A notice row opens Rule2Activity, which shows that notice's text.
        tap(row(list, R.id.tv_title, "租车条件"));
        Rule2Activity notice = open(Rule2Activity.class);
        assertEquals("年满18周岁，持有效身份证和一年以上驾龄的驾驶证，取车前完成实名认证。", text(notice, R.id.tv));
    }
}
