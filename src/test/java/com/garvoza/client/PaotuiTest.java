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
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.LoginActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.activity.PaotuiVerifyActivity;
import com.garvoza.client.paotui.entry.PTType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;

import java.util.List;

public class PaotuiTest extends AppTest {

    private static final String NO_MAP_TAB = "com.garvoza.client.paotui.fragment.MapWithoutPT";
    private static final String MAP_TAB = "com.garvoza.client.paotui.fragment.MapPT";

    /** The home screen with paotui as its one service. */
    private MapActivity home() {
        server.store().editSettings(settings -> {
            JsonObject services = settings.getAsJsonObject("appSetting").getAsJsonObject("serviceType");
            for (String name : services.keySet()) services.addProperty(name, name.equals("paotui"));
        });
        return startApp();
    }

    /** The errand tab once its type call has answered. */
    private static Fragment tab(MapActivity map, String name) {
        waitUntil(() -> {
            Fragment tab = map.getSupportFragmentManager().findFragmentByTag(name);
            return tab != null && tab.getView() != null && state(tab).getCurrentState() != MultiStateView.STATE_LOADING;
        });
        return map.getSupportFragmentManager().findFragmentByTag(name);
    }

    private static MultiStateView state(Fragment tab) {
        return (MultiStateView) tab.getView().findViewById(R.id.pt_state);
    }

    /** The grid's cells, laid out. */
    private static RecyclerView grid(Fragment tab) {
        RecyclerView grid = (RecyclerView) tab.getView().findViewById(R.id.pt_type_recycler);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        return grid;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void typesWithoutAMapOpenTheOrderForm() {
        // Tianjin's company runs no errands: the call fails and the tab offers a retry
        locateAt(39.1256, 117.1909, "CN");
        MapActivity map = home();
        Fragment tab = tab(map, NO_MAP_TAB);
        assertEquals(MultiStateView.STATE_ERROR, state(tab).getCurrentState());
        App.getPreferencesEditor().putLong("companyId", 1).apply();
        tap(state(tab).getView(MultiStateView.STATE_ERROR));
        waitUntil(() -> state(tab).getCurrentState() == MultiStateView.STATE_CONTENT);
        waitUntil(() -> map.getActivityPresenter().getStartSite().latitude != 0);
        RecyclerView grid = grid(tab);
        assertEquals(3, grid.getChildCount());
        assertEquals("帮我送", text(grid.getChildAt(1)));

        tap(grid.getChildAt(1));
        nextStarted(LoginActivity.class);
        loggedIn();
        tap(grid.getChildAt(1));
        Intent form = nextStarted(PaotuiVerifyActivity.class);
        assertEquals(1, form.getIntExtra("pao_tui_index", -1));
        List<PTType> types = GsonUtil.parseToList(form.getStringExtra("pao_tui_type"), PTType[].class);
        assertEquals(14, types.get(1).typeDetailed.size());
        Site start = form.getParcelableExtra("start_site");
        assertEquals(map.getActivityPresenter().getStartSite().name, start.name);
    }

    /** The order form of the type at this index of the no-map tab, logged in, once priced. */
    private PaotuiVerifyActivity form(int index) {
        loggedIn();
        MapActivity map = home();
        Fragment tab = tab(map, NO_MAP_TAB);
        waitUntil(() -> map.getActivityPresenter().getStartSite().latitude != 0);
        tap(grid(tab).getChildAt(index));
        PaotuiVerifyActivity form = Robolectric.buildActivity(PaotuiVerifyActivity.class,
                nextStarted(PaotuiVerifyActivity.class)).setup().get();
        priced(form);
        return form;
    }

    /** Waits for the form's estimate; the total it shows. */
    private static String priced(Activity form) {
        waitUntil(() -> ((MultiStateView) form.findViewById(R.id.price_state)).getCurrentState() == MultiStateView.STATE_CONTENT
                && text(form.findViewById(R.id.total_money)).length() > 0);
        return text(form.findViewById(R.id.total_money));
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Site site(String name, double lat, double lng) {
        Site site = new Site();
        site.name = name;
        site.latitude = lat;
        site.longitude = lng;
        return site;
    }

    /** The screen opened for a result answers with it. */
    private void answer(Activity from, Intent opened, Intent result) {
        shadowOf(from).receiveResult(opened, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView laidOut(Activity screen, int id) {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list;
    }

    /** The newest paotui order of the member. */
    private static JsonObject newestOrder() {
        return server.store().orders().list("paotui", 1).get(0);
    }

    @Test
    public void placesAnErrandAfterPaid() {
        JsonObject rule = new JsonParser().parse("{couponType:'paotui',couponTypeName:'跑腿券',type:1,money:5}").getAsJsonObject();
        server.store().coupons().issue(PHONE, rule);
        PaotuiVerifyActivity form = form(0);
        // the rows of 帮我买, and both places at the start it opened with
        assertEquals("帮我买", text(form, com.garvoza.client.base.R.id.toolbar_tv));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_need).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.view_weight).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.photo_view).getVisibility());
        assertEquals(text(form, R.id.pt_start_place), text(form, R.id.pt_end_place));
        assertEquals("15.00", priced(form));
        assertEquals("1张优惠券可用", text(form, R.id.coupon_money));

        tap(form.findViewById(R.id.pt_end_place));
        answer(form, nextStarted(ChoiceSiteActivity.class), new Intent().putExtra("this is site flag", site("北京站", 39.9029, 116.4272)));
        assertEquals("北京站", text(form, R.id.pt_end_place));
        waitUntil(() -> !"15.00".equals(priced(form)));
        double budget = Double.parseDouble(priced(form));
        // a tip is searched as a place in the city, and the place picked becomes the start
        tap(laidOut(form, R.id.pt_rv).getChildAt(0));
        assertEquals(View.VISIBLE, form.findViewById(R.id.filtrate).getVisibility());
        waitUntil(() -> laidOut(form, R.id.rv_filtrate).getChildCount() > 0);
        tap(laidOut(form, R.id.rv_filtrate).getChildAt(0));
        assertEquals("王府井", text(form, R.id.pt_start_place));
        assertEquals(View.GONE, form.findViewById(R.id.filtrate).getVisibility());

        type(form, R.id.buy_edit, "两杯咖啡");
        type(form, R.id.edit_price, "20");
        type(form, R.id.edit_reward, "5");
        assertEquals(CommonUtil.d2s(budget + 25, "0.00"), text(form, R.id.total_money));
        tap(form.findViewById(R.id.coupon_money));
        answer(form, nextStarted(ValidCouponActivity.class), new Intent().putExtra("coupon_index", 0));
        assertEquals("优惠券已抵扣5.00元", text(form, R.id.coupon_money));
        assertEquals(CommonUtil.d2s(budget + 20, "0.00"), text(form, R.id.total_money));
        ((CheckBox) laidOut(form, R.id.pt_service_rv).getChildAt(0)).setChecked(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        tap(form.findViewById(R.id.contract_icon_2));
        Uri contact = Uri.parse("content://com.android.contacts/data/phones/9");
        shadowOf(app.getContentResolver()).setCursor(contact, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return column == 0 ? "李四" : "139 0000 0999"; }
            @Override public void close() { }
        });
        answer(form, nextIntent(), new Intent().setData(contact));
        assertEquals("13900000999", text(form, R.id.end_contract_phone));
        tap(form.findViewById(R.id.pt_set_time_rel));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        String time = text(form, R.id.pt_out_time);

        tap(form.findViewById(R.id.ensure));
        assertEquals("service_paotui", nextStarted(OrderActivity.class).getStringExtra("this_is_service_flag"));
        JsonObject order = newestOrder();
        assertEquals("两杯咖啡", order.get("buyContent").getAsString());
        assertEquals("王府井", order.get("startAddress").getAsString());
        assertEquals("北京站", order.get("endAddress").getAsString());
        assertEquals("13900000999", order.get("endPhone").getAsString());
        assertEquals("保温袋", order.get("serviceStr").getAsString());
        assertEquals("王府井", order.get("tipStr").getAsString());
        assertEquals(budget, order.get("budgetPay").getAsDouble(), 0.001);
        assertEquals(25, order.get("goodsCash").getAsDouble() + order.get("thanksCash").getAsDouble(), 0.001);
        assertEquals(5, order.getAsJsonObject("coupon").get("couponMoney").getAsDouble(), 0.001);
        assertEquals(time, CommonUtil.dateFormat(order.get("serverTime").getAsLong(), "MM月dd HH:mm"));
        assertEquals(0, order.get("preyMoney").getAsDouble(), 0.001);
    }
}
