package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.activity.PayRentActivity;
import com.garvoza.client.rentcar.activity.RentOrderDetailsActivity;
import com.garvoza.client.rentcar.activity.RentOrderEstimateActivity;
import com.garvoza.client.rentcar.fragmnet.RentOrderManage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RentTest extends AppTest {

    /** A rental order of the logged-in passenger, with the fields the booking sends. */
    private long order(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "ZC1");
        o.addProperty("passengerPhone", PHONE);
        o.addProperty("shopId", 1);
        o.addProperty("startAddress", "国贸店");
        o.addProperty("endAddress", "西单店");
        o.addProperty("bookTime", 1700000000L);
        o.addProperty("rentTime", 1700000000L + 2 * 86400);
        o.addProperty("payType", 1);
        o.addProperty("rentFee", 300);
        o.addProperty("insurance", 60);
        o.addProperty("totalFee", 360);
        o.addProperty("status", status);
        o.addProperty("isPay", 0);
        return server.store().orders().create("zuche", 1, o).get("id").getAsLong();
    }

    /** The details screen, opened from the first row of the zuche order list. */
    private RentOrderDetailsActivity details() {
        ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag", "service_zuche").navigation();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, nextStarted(OrderActivity.class)).setup().get();
        assertTrue(orders.getSupportFragmentManager().findFragmentById(R.id.order_content) instanceof RentOrderManage);
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("国贸店", ((TextView) list.getChildAt(0).findViewById(R.id.start_addr)).getText().toString());
        list.getChildAt(0).performClick();
        return Robolectric.buildActivity(RentOrderDetailsActivity.class, nextStarted(RentOrderDetailsActivity.class)).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rentalOrdersShowAndARowOpensItsDetails() {
        loggedIn();
        order(0);
        RentOrderDetailsActivity details = details();
        assertEquals("订单状态:待付款", text(details, R.id.tv_status));
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_pay).getVisibility());
        assertEquals("$ 360.00", text(details, R.id.tv_total));
        assertEquals("2天", text(details, R.id.tv_pass));
    }

    @Test
    public void cancellingFromTheDetailsCancelsTheOrder() {
        loggedIn();
        long id = order(10);
        RentOrderDetailsActivity details = details();
        tap(details.findViewById(R.id.tv_cancel_order));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(details::isFinishing);
        assertEquals(app.getString(R.string.cancel_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(-5, server.store().orders().get(id).get("status").getAsInt());
    }

    @Test
    public void payingByBalanceIsRefusedWhenShortThenPaysAndClosesTheScreens() {
        loggedIn();
        server.store().members().login(PHONE, server.store().members().issueCode(PHONE, 1), "张三", "先生");
        long id = order(0);
        RentOrderDetailsActivity details = details();
        tap(details.findViewById(R.id.tv_pay));
        Intent intent = nextStarted(PayRentActivity.class);
        assertEquals(id, intent.getLongExtra("rent_order_id", 0));
        final PayRentActivity pay = Robolectric.buildActivity(PayRentActivity.class, intent).setup().get();
        waitUntil(() -> "$ 360.00".equals(text(pay, R.id.tv_total)));
        tap(pay.findViewById(R.id.balance));
        tap(pay.findViewById(R.id.zu_ensure));
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        server.store().members().update(PHONE, m -> m.addProperty("memberBalance", 500));
        tap(pay.findViewById(R.id.zu_ensure));
        waitUntil(pay::isFinishing);
        assertTrue(details.isFinishing());
        assertEquals(1, server.store().orders().get(id).get("isPay").getAsInt());
        assertEquals(140, server.store().members().find(PHONE).get("memberBalance").getAsDouble(), 0.001);
    }

    @Test
    public void ratingAFinishedRentalClosesTheScreens() {
        loggedIn();
        long id = order(45);
        RentOrderDetailsActivity details = details();
        assertEquals("订单状态:待评价", text(details, R.id.tv_status));
        tap(details.findViewById(R.id.tv_to_rate));
        RentOrderEstimateActivity rate = Robolectric.buildActivity(RentOrderEstimateActivity.class,
                nextStarted(RentOrderEstimateActivity.class)).setup().get();
        ((RatingBar) rate.findViewById(R.id.rating)).setStarMark(4);
        ((EditText) rate.findViewById(R.id.et_content)).setText("车很干净");
        tap(rate.findViewById(R.id.ensure));
        waitUntil(rate::isFinishing);
        assertTrue(details.isFinishing());
        JsonObject order = server.store().orders().get(id);
        assertEquals(4, order.get("score").getAsDouble(), 0.001);
        assertEquals("车很干净", order.get("scoreMemo").getAsString());
    }
}
