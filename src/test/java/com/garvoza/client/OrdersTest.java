/*
 * Robolectric tests for the shared order screens. They list freight and paotui orders, page
 * through the paotui list, and cancel an order with or without success. Each test logs in, writes
 * orders straight into the fake server's store with order(), and starts a screen through its
 * ARouter path. It then reads the store again to check what the screen's calls changed. The flag
 * or order extras put on the route decide which fragment or cancel case the screen takes.
 */
package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.freight.activity.HyRunActivity;
import com.garvoza.client.freight.fragment.OrderHYFragment;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.paotui.fragment.OrderPTFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends AppTest {

    /** A freight or paotui order of the logged-in passenger, with the fields its entry reads. */
    private long order(String service, int status) {
        JsonObject order = new JsonObject();
        order.addProperty("startAddress", "天安门");
        order.addProperty("endAddress", "西单");
        order.addProperty("status", status);
        order.addProperty("serverTime", 1700000000000L);
        order.addProperty("timeZoneId", "Asia/Shanghai");
        // Every order belongs to member 1, the logged-in passenger. The caller picks the status,
        // for example 0 for a fresh freight order and 5 for one that can no longer be cancelled.
        // The returned id is the one the store assigns, which the tests later match against intent
        // extras and store reads.
        return server.store().orders().create(service, 1, order).get("id").getAsLong();
    }

    private OrderActivity orders(String flag) {
        // The service flag picks the fragment placed in order_content: "service_huoyun" gives
        // OrderHYFragment and "service_paotui" gives OrderPTFragment, as the first two tests
        // assert.
        ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag", flag).navigation();
        return open(OrderActivity.class);
    }

    private CancelOrderActivity cancelScreen(long orderId, int type) {
        // The freight tests pass order_type 4. The paotui running screen opens the same cancel
        // screen with type 3.
        ARouter.getInstance().build("/base/CancelOrderActivity").withLong("order_id", orderId)
                .withInt("order_type", type).navigation();
        return open(CancelOrderActivity.class);
    }

    @Test
    public void freightOrdersShowAndARowOpensItsRunningScreen() throws Exception {
        loggedIn();
        long id = order("freight", 0);
        OrderActivity activity = orders("service_huoyun");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.order_content) instanceof OrderHYFragment);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The rows come from an asynchronous list call, so the test waits for the first child
        // before reading its views.
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("天安门", text(list.getChildAt(0), R.id.start_addr));
        // A status of 0 is expected to show as this waiting-for-acceptance label.
        assertEquals("等待接单", text(list.getChildAt(0), R.id.order_status));

        list.getChildAt(0).performClick();
        Intent intent = nextStarted(HyRunActivity.class);
        // The row opens its running screen by route, so the order id is carried in the raw ARouter
        // URI's mOrderId query parameter rather than as a typed extra.
        assertEquals(String.valueOf(id), Uri.parse(intent.getStringExtra(ARouter.RAW_URI)).getQueryParameter("mOrderId"));
    }

    @Test
    public void paotuiOrdersLoadPageByPageThenEmpty() {
        loggedIn();
        for (int i = 0; i < 12; i++) {
            order("paotui", 4);
        }
        OrderActivity activity = orders("service_paotui");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.order_content) instanceof OrderPTFragment);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        final BaseMoreAdapter adapter = (BaseMoreAdapter) list.getAdapter();
        // Twelve orders are made. 11 items with the loading footer means a first page of ten rows
        // plus the footer item. After scrolling to row 10, 13 items with the no-more footer means
        // all twelve rows plus the footer.
        waitUntil(() -> adapter.getFooterState() == BaseMoreAdapter.FOOTER_LOADING);
        assertEquals(11, adapter.getItemCount());
        list.scrollToPosition(10);
        waitUntil(() -> adapter.getFooterState() == BaseMoreAdapter.FOOTER_NO_MORE);
        assertEquals(13, adapter.getItemCount());

        // The test expects the list refreshed after the store's reload to reach the empty state,
        // so the reload leaves no orders for the member.
        server.store().reload();
        final MultiStateView state = (MultiStateView) activity.findViewById(R.id.stateView);
        ((OrderPTFragment) activity.getSupportFragmentManager().findFragmentById(R.id.order_content)).refreshOrders();
        waitUntil(() -> state.getCurrentState() == MultiStateView.STATE_EMPTY);
    }

    @Test
    public void cancellingWithAReasonCancelsTheOrder() {
        loggedIn();
        long id = order("freight", 1);
        CancelOrderActivity activity = cancelScreen(id, 4);
        RadioGroup reasons = (RadioGroup) activity.findViewById(R.id.cancel_reasons);
        // Choosing the first reason matters: its label is what the store must record as
        // cancelCause.
        reasons.getChildAt(0).performClick();
        activity.findViewById(R.id.cancel_ensure).performClick();
        waitUntil(activity::isFinishing);
        JsonObject order = server.store().orders().get(id);
        // A successful cancel sets the stored status to -1 and closes the screen.
        assertEquals(-1, order.get("status").getAsInt());
        assertEquals(((TextView) reasons.getChildAt(0)).getText().toString(), order.get("cancelCause").getAsString());
    }

    @Test
    public void aFinishedOrderIsNotCancelled() {
        loggedIn();
        long id = order("freight", 5);
        CancelOrderActivity activity = cancelScreen(id, 4);
        ((TextView) activity.findViewById(R.id.cancel_other)).setText("不要了");
        activity.findViewById(R.id.cancel_ensure).performClick();
        waitUntil(() -> "订单已无法取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The refusal leaves the screen open and the stored status unchanged at 5.
        assertEquals(5, server.store().orders().get(id).get("status").getAsInt());
    }
}
