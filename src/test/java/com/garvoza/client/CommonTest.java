/*
 * Robolectric tests of shared client screens and dialogs. They cover the welcome coupon popup on
 * the home map screen and its push-delivered refresh, the coupon arithmetic in EMUtil, the picker
 * activities that hand a choice back through their result intent, and the dialogs that report a
 * choice to a listener. The popup tests first edit the test server's settings and coupon store,
 * then log in and start the home screen, so that order of setup calls matters. The other tests
 * build each activity directly from an Intent carrying the extras it reads. Each check drives the
 * UI by clicks or view edits, then reads the shown text or the result handed back.
 */
package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.MemoActivity;
import com.garvoza.client.base.activity.PictureActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.view.InputTipDialog;
import com.garvoza.client.base.view.PayDialog;
import com.garvoza.client.base.view.PopupMenu;
import com.garvoza.client.base.view.SelectDaohangDialog;
import com.garvoza.client.base.view.TimeDialog;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.Calendar;

import stubpush.PushClient;

public class CommonTest extends AppTest {

    /**
     * Reads a TextView inside the given dialog as a String; the cast assumes the id names a
     * TextView there, and it throws if not.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the main looper for a while, for things that should not happen. */
    private static void idleFor(long millis) throws InterruptedException {
        // Wall-clock loop that drains the main looper about every 20 ms until millis have passed.
        // This gives posted work, such as a popup the app might reopen, its chance to run before
        // the test asserts on the result.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void welcomeCouponsPopUpOnResumeUntilDismissed() throws Exception {
        // no event banner to show over the popup
        server.store().editSettings(settings -> settings.add("events", new JsonArray()));
        loggedIn();
        ActivityController<MapActivity> home = startHome();
        // The popup comes up by itself after start. The checks read its views: two coupons of the
        // 10.0 driving type, as held by the test server's coupon store.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog popup = latestDialog();
        assertEquals("2", text(popup, R.id.coupon_size));
        assertEquals("代驾券", text(popup, R.id.coupon_type));
        assertEquals("10.0", text(popup, R.id.coupon_number));

        popup.findViewById(R.id.close_dialog).performClick();
        // Closing the popup has to mark the coupons read on the server. Waiting for the unread
        // list to empty keeps the resume below from racing that call.
        waitUntil(() -> server.store().coupons().unread(PHONE).isEmpty());
        // Resuming after the coupons are read must not open a new popup, so the latest dialog is
        // still the closed one.
        home.pause().resume();
        idleFor(1000);
        assertEquals(popup, latestDialog());
        assertFalse(popup.isShowing());
    }

    @Test
    public void boundPushClientDeliversANewCouponToThePopup() {
        // Without the coupons setting the home screen opens with no popup, so the popup checked
        // later can only come from the push.
        server.store().editSettings(settings -> {
            settings.remove("coupons");
            settings.add("events", new JsonArray());
        });
        loggedIn();
        startHome();
        // the home screen binds the client id and then forgets it
        waitUntil(() -> App.getMyPreferences().getString("clientid", null) == null);

        JsonObject rule = new JsonObject();
        rule.addProperty("couponType", "paotui");
        rule.addProperty("type", 1);
        rule.addProperty("money", 6);
        // One coupon is issued for the member, and the push client is pulled at once so the
        // message reaches the bound client. The popup then counts one coupon of the type set in
        // the rule.
        server.store().coupons().issue(PHONE, rule);
        PushClient.get().pullNow();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("跑腿券", text(latestDialog(), R.id.coupon_type));
        assertEquals("1", text(latestDialog(), R.id.coupon_size));
    }

    @Test
    public void couponsTakeTheirDiscountOrMoneyOff() {
        Coupon2 coupon = new Coupon2();
        coupon.couponType = 0;
        coupon.couponDiscount = 8.5;
        // A type 0 coupon applies its discount in tenths: 100 at 8.5 gives 85.0.
        assertEquals(85.0, EMUtil.getRealMoney(100, coupon), 0);
        assertEquals("已选择一张8.5折优惠券", EMUtil.getCouponText(app, coupon).toString());
        coupon.couponType = 1;
        coupon.couponMoney = 10;
        assertEquals(10.0, EMUtil.subMoney(1, 0, 10, 8), 0);
        // A type 1 coupon subtracts couponMoney, and the result stops at zero: 8 less 10 gives
        // 0.0, not -2.
        assertEquals(0.0, EMUtil.getRealMoney(8, coupon), 0);
        assertEquals(0.0, EMUtil.subMoney(-2, 10, 0, 30), 0);
    }

    @Test
    public void pickerScreensOpenWithTheirDataAndHandBackTheChoice() {
        MemoActivity memo = Robolectric.buildActivity(MemoActivity.class,
                new Intent(app, MemoActivity.class).putExtra("memo_text", "靠近东门")).setup().get();
        // The counter shows the opening memo's length over the limit: four characters give 4/40.
        assertEquals("4/40", text(memo, R.id.tv_number));
        type(memo, R.id.et, "北门");
        // The ensure button returns RESULT_OK with the edited text under the same memo_text key
        // the screen was opened with.
        memo.findViewById(R.id.ensure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(memo).getResultCode());
        assertEquals("北门", shadowOf(memo).getResultIntent().getStringExtra("memo_text"));
        // a memo that already holds an emoji takes more text after it
        memo = Robolectric.buildActivity(MemoActivity.class,
                new Intent(app, MemoActivity.class).putExtra("memo_text", "东门\uD83D\uDE00")).setup().get();
        ((TextView) memo.findViewById(R.id.et)).append("北");
        assertEquals("东门\uD83D\uDE00北", text(memo, R.id.et));

        Coupon2 discount = new Coupon2();
        discount.couponType = 0;
        discount.couponDiscount = 8.5;
        Coupon2 money = new Coupon2();
        money.couponType = 1;
        money.couponMoney = 10;
        Intent couponIntent = new Intent(app, ValidCouponActivity.class)
                .putExtra("coupon_list", GsonUtil.toJson(Arrays.asList(discount, money))).putExtra("coupon_index", 1);
        ValidCouponActivity coupons = Robolectric.buildActivity(ValidCouponActivity.class, couponIntent).setup().get();
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.rv_coupon);
        assertEquals(2, list.getAdapter().getItemCount());
        // findViewById returns the first matching row, so this reads the discount coupon's label.
        assertEquals("8.5折", text(coupons, R.id.coupon_money));
        list.getChildAt(1).performClick();
        // -2 as the default tells a missing extra apart from the -1 that the unuse button returns.
        assertEquals(1, shadowOf(coupons).getResultIntent().getIntExtra("coupon_index", -2));
        // A fresh activity is built because the first one has already set its result.
        coupons = Robolectric.buildActivity(ValidCouponActivity.class, couponIntent).setup().get();
        coupons.findViewById(R.id.toolbar_unuse).performClick();
        assertEquals(-1, shadowOf(coupons).getResultIntent().getIntExtra("coupon_index", -2));

        Budget budget = new Budget();
        budget.money = 35;
        budget.mileage = 12;
        budget.travelTime = 65;
        FeeDetailActivity fee = Robolectric.buildActivity(FeeDetailActivity.class, new Intent(app, FeeDetailActivity.class)
                .putExtra("budget", budget).putExtra("budget_title", "过路费").putExtra("budget_num", "$5")).setup().get();
        // Money and mileage show with two decimals, and the 65-minute travel time splits into one
        // hour and five minutes.
        assertEquals("35.00", text(fee, R.id.total));
        assertEquals("里程费(12.00公里)", text(fee, R.id.mileage_text));
        assertEquals("时长费(1小时5分钟)", text(fee, R.id.time_text));
        // With budget_title and budget_num given, the extra fee row is visible and shows the
        // number text as passed.
        assertEquals(View.VISIBLE, fee.findViewById(R.id.other_view1).getVisibility());
        assertEquals("$5", text(fee, R.id.tv_num));

        PictureActivity picture = Robolectric.buildActivity(PictureActivity.class, new Intent(app, PictureActivity.class)
                .putExtra("picture_paths", new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}).putExtra("picture_index", 1)).setup().get();
        ViewPager pager = (ViewPager) picture.findViewById(R.id.vp_picture);
        assertEquals(2, pager.getAdapter().getCount());
        // picture_index 1 opens the pager on the second of the two paths; a click on a page
        // finishes the activity.
        assertEquals(1, pager.getCurrentItem());
        pager.getChildAt(0).performClick();
        assertTrue(picture.isFinishing());
    }

    @Test
    public void dialogsOpenWithTheirDataAndHandBackTheChoice() {
        Activity host = Robolectric.buildActivity(MemoActivity.class).setup().get();
        // A one-slot array lets the listener lambdas store what they receive; each dialog below
        // overwrites it.
        final Object[] picked = new Object[1];

        new PayDialog.Builder(host).setPayMoney(35.5).setWxPay(true).setBalance(true)
                .setPayClickListener(type -> picked[0] = type).create().show();
        AlertDialog pay = latestDialog();
        assertEquals("35.50", text(pay, R.id.pay_money));
        // Only WeChat and balance are enabled, so the Alipay row is hidden. Picking balance and
        // then pay_now hands TYPE_BALANCE to the listener.
        assertEquals(View.GONE, pay.findViewById(R.id.alipay_pay).getVisibility());
        pay.findViewById(R.id.balance_pay).performClick();
        pay.findViewById(R.id.pay_now).performClick();
        assertEquals(PayDialog.TYPE_BALANCE, picked[0]);

        InputTipDialog tip = new InputTipDialog(host);
        tip.setOnInputTipListener(value -> picked[0] = value);
        tip.show();
        ((EditText) latestDialog().findViewById(R.id.etValue)).setText("5.5");
        latestDialog().findViewById(R.id.btnSure).performClick();
        // The typed text reaches the listener parsed as a Float, so it is compared with 5.5f and
        // not with a String.
        assertEquals(5.5f, picked[0]);

        TimeDialog time = new TimeDialog(host);
        time.setOnTimeSelectListener(t -> picked[0] = t);
        time.show();
        ((NumberPicker) latestDialog().findViewById(R.id.np_day)).setValue(1);
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis((Long) picked[0]);
        // Setting the day picker to 1 gives the next day. The delta of 365 covers the last day of
        // a year, where 366 is expected but the next day's day-of-year is 1.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + 1, at.get(Calendar.DAY_OF_YEAR), 365);
        time.show();
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Cancelling reports 0 rather than leaving the earlier time in place.
        assertEquals(0L, picked[0]);

        PopupMenu menu = new PopupMenu(host, 1, 0);
        menu.setOnClickListener(where -> picked[0] = where);
        menu.show(host.findViewById(R.id.toolbar));
        Menu items = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // With these constructor arguments the menu has four items, and clicking the one at index
        // 1 reports 2.
        assertEquals(4, items.size());
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(items.getItem(1));
        assertEquals(2, picked[0]);
        // Other constructor arguments change the items; with 4 as the third argument, the item at
        // index 2 carries the title checked.
        new PopupMenu(host, 1, 4).show(host.findViewById(R.id.toolbar));
        assertEquals("分享行程", ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(2).getTitle().toString());

        SelectDaohangDialog daohang = new SelectDaohangDialog();
        daohang.setContext(host);
        Bundle args = new Bundle();
        args.putDouble("myLat", 39.9);
        args.putDouble("myLng", 116.4);
        args.putDouble("endLat", 39.95);
        args.putDouble("endLng", 116.45);
        daohang.setArguments(args);
        daohang.show(host.getFragmentManager(), "app");
        // The DialogFragment builds its dialog only once the looper runs the pending transaction.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(null, latestDialog());
        latestDialog().getListView().performItemClick(null, 0, 0);
        // The first list item starts a google.navigation intent aimed at the end coordinates, not
        // the start.
        assertEquals("google.navigation:q=39.95,116.45", shadowOf(host).getNextStartedActivity().getDataString());
    }
}
