/*
 * Robolectric tests that take a paotui errand from the home screen's type grid through the order
 * form, payment, the running screen, the bill and the review. They run against a fake server whose
 * store the tests seed and read back. Each test shapes the app first, with location, preferences,
 * settings, coupons or member balance, and then drives views with taps and typing. Four helpers
 * chain together: home() starts the app with paotui only, tab() waits until a tab's type call has
 * answered, and form() logs in, taps a grid cell and returns the order form once priced. placed()
 * writes an order into the store and advances it through server calls, so later screens open on an
 * order at a chosen stage.
 */
package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.LoginActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.activity.OrderEstimateActivity;
import com.garvoza.client.paotui.activity.OrderReviewActivity;
import com.garvoza.client.paotui.activity.PTFeeDetailActivity;
import com.garvoza.client.paotui.activity.PTPayActivity;
import com.garvoza.client.paotui.activity.PTRunningActivity;
import com.garvoza.client.paotui.activity.PaotuiVerifyActivity;
import com.garvoza.client.paotui.entry.PTType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import stubpush.PushClient;

public class PaotuiTest extends AppTest {

    /**
     * Fragment tags looked up through findFragmentByTag. The no-map tab is used in the Beijing and
     * Tianjin tests. The map tab is used once App reports map mode, as in the Toronto test.
     */
    private static final String NO_MAP_TAB = "com.garvoza.client.paotui.fragment.MapWithoutPT";
    private static final String MAP_TAB = "com.garvoza.client.paotui.fragment.MapPT";

    /** The home screen with paotui as its one service. */
    private MapActivity home() {
        onlyService("paotui");
        return startApp();
    }

    /** The errand tab once its type call has answered. */
    private static Fragment tab(MapActivity map, String name) {
        // The fragment, its inflated view and a state other than loading are all required. state()
        // reads through getView(), so checking for a view first keeps the poll from failing before
        // the tab is inflated.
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
        // A RecyclerView makes child views only when laid out. Without this measure and layout,
        // getChildCount() would stay 0 and the cell taps would have nothing to hit.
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
        // Setting companyId to 1 before tapping retry is what lets the second type call return
        // content. Tianjin's location alone led to the error state.
        App.getPreferencesEditor().putLong("companyId", 1).apply();
        tap(state(tab).getView(MultiStateView.STATE_ERROR));
        waitUntil(() -> state(tab).getCurrentState() == MultiStateView.STATE_CONTENT);
        // The tab's start site is set apart from its types, so the test waits for that private
        // field before tapping a cell whose form carries it as "start_site".
        waitUntil(() -> ReflectionHelpers.getField(tab, "startSite") != null);
        RecyclerView grid = grid(tab);
        assertEquals(3, grid.getChildCount());
        assertEquals("帮我送", text(grid.getChildAt(1)));

        // Tapping the same cell twice checks both routes: logged out it goes to login, and once
        // logged in it opens the form with the index and the serialized type list.
        tap(grid.getChildAt(1));
        nextStarted(LoginActivity.class);
        loggedIn();
        tap(grid.getChildAt(1));
        Intent form = nextStarted(PaotuiVerifyActivity.class);
        assertEquals(1, form.getIntExtra("pao_tui_index", -1));
        List<PTType> types = GsonUtil.parseToList(form.getStringExtra("pao_tui_type"), PTType[].class);
        // types.get(1) is the tapped type, the one at index 1, and it carries 14 detailed entries.
        assertEquals(14, types.get(1).typeDetailed.size());
        Site start = form.getParcelableExtra("start_site");
        assertEquals(map.getActivityPresenter().getStartSite().name, start.name);
    }

    /** The order form of the type at this index of the no-map tab, logged in, once priced. */
    private PaotuiVerifyActivity form(int index) {
        loggedIn();
        MapActivity map = home();
        Fragment tab = tab(map, NO_MAP_TAB);
        // Same wait as in the first test. Without it the cell could be tapped before the tab has a
        // start site to hand to the form.
        waitUntil(() -> ReflectionHelpers.getField(tab, "startSite") != null);
        tap(grid(tab).getChildAt(index));
        PaotuiVerifyActivity form = open(PaotuiVerifyActivity.class);
        priced(form);
        return form;
    }

    /** Waits for the form's estimate; the total it shows. */
    private static String priced(Activity form) {
        // Both conditions are needed. A content state with an empty total isn't yet a price, and
        // the caller compares the returned text to numbers.
        waitUntil(() -> ((MultiStateView) form.findViewById(R.id.price_state)).getCurrentState() == MultiStateView.STATE_CONTENT
                && text(form.findViewById(R.id.total_money)).length() > 0);
        return text(form.findViewById(R.id.total_money));
    }

    private static RecyclerView laidOut(Activity screen, int id) {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        // Width is exact and height is at most 1000. Laying out at the measured height gives the
        // list real rows, so getChildAt(0) can be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list;
    }

    /** The newest paotui order of the member. */
    private static JsonObject newestOrder() {
        // The member is 1, the same member the OrdersTest orders use. The javadoc's "newest" rests
        // on the store listing newest first.
        return server.store().orders().list("paotui", 1).get(0);
    }

    @Test
    public void placesAnErrandAfterPaid() {
        // JsonParser reads this lenient JSON, with its unquoted keys and single quotes. The coupon
        // is issued before the form opens, so the form counts it as one usable coupon.
        JsonObject rule = new JsonParser().parse("{couponType:'paotui',couponTypeName:'跑腿券',type:1,money:5}").getAsJsonObject();
        server.store().coupons().issue(PHONE, rule);
        PaotuiVerifyActivity form = form(0);
        // the rows of 帮我买, and both places at the start it opened with
        assertEquals("帮我买", text(form, com.garvoza.client.base.R.id.toolbar_tv));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_need).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.view_weight).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.photo_view).getVisibility());
        // The form opens with the tab's start as both places, and at that distance the estimate is
        // 15.00, the same start fee the fee detail test shows.
        assertEquals(text(form, R.id.pt_start_place), text(form, R.id.pt_end_place));
        assertEquals("15.00", priced(form));
        assertEquals("1张优惠券可用", text(form, R.id.coupon_money));

        tap(form.findViewById(R.id.pt_end_place));
        answer(form, nextStarted(ChoiceSiteActivity.class), new Intent().putExtra("this is site flag", site("北京站", 39.9029, 116.4272)));
        assertEquals("北京站", text(form, R.id.pt_end_place));
        // Choosing a new end makes the form price again. The test waits until the total moves off
        // 15.00, then keeps that estimate as the base for the sums below.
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
        // Goods 20 plus tip 5 are added to the estimate. With an estimate of 18.40, for example,
        // the total reads 43.40.
        assertEquals(CommonUtil.d2s(budget + 25, "0.00"), text(form, R.id.total_money));
        tap(form.findViewById(R.id.coupon_money));
        answer(form, nextStarted(ValidCouponActivity.class), new Intent().putExtra("coupon_index", 0));
        assertEquals("优惠券已抵扣5.00元", text(form, R.id.coupon_money));
        // The coupon's 5 comes off the same sum, so the total drops to the estimate plus 20 (38.40
        // in the example above).
        assertEquals(CommonUtil.d2s(budget + 20, "0.00"), text(form, R.id.total_money));
        ((CheckBox) laidOut(form, R.id.pt_service_rv).getChildAt(0)).setChecked(true);
        // READ_CONTACTS is granted before the icon is tapped, so the tap goes on to the contact
        // pick instead of stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        tap(form.findViewById(R.id.contract_icon_2));
        contactPicked(form, "李四", "139 0000 0999");
        // The picked number's spaces are removed before it fills the receiver phone.
        assertEquals("13900000999", text(form, R.id.end_contract_phone));
        tap(form.findViewById(R.id.pt_set_time_rel));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The time chosen in the dialog is kept as shown, and it must match the order's serverTime
        // formatted the same way.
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
        // budgetPay holds the estimate without goods, tip or coupon. Those are stored apart as
        // goodsCash, thanksCash and the coupon object.
        assertEquals(budget, order.get("budgetPay").getAsDouble(), 0.001);
        assertEquals(25, order.get("goodsCash").getAsDouble() + order.get("thanksCash").getAsDouble(), 0.001);
        assertEquals(5, order.getAsJsonObject("coupon").get("couponMoney").getAsDouble(), 0.001);
        assertEquals(time, CommonUtil.dateFormat(order.get("serverTime").getAsLong(), "MM月dd HH:mm"));
        // preyMoney stays 0 here because errand prepay is off in the default settings, as the
        // prepay test shows by turning it on.
        assertEquals(0, order.get("preyMoney").getAsDouble(), 0.001);
    }

    @Test
    public void refusesAnIncompleteLateOrBlacklistedOrder() {
        PaotuiVerifyActivity form = form(0);
        // The checks run in a fixed order: buy content, then receiver, then goods price. Each tap
        // fills only the field named in the last toast, so the next check shows.
        tap(form.findViewById(R.id.ensure));
        assertEquals("购买内容不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.buy_edit, "一束花");
        tap(form.findViewById(R.id.ensure));
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.end_contract_phone, "13900000888");
        tap(form.findViewById(R.id.ensure));
        assertEquals("商品价格不能为空", ShadowToast.getTextOfLatestToast());
        // an unknown price stands for the price
        tap(form.findViewById(R.id.unknown_price));

        // A start time one second in the past trips the time check. Resetting the field to 0 lets
        // the next tap get past it to the blacklist check.
        ReflectionHelpers.setField(form, "startTime", System.currentTimeMillis() - 1000);
        tap(form.findViewById(R.id.ensure));
        assertEquals(app.getString(R.string.server_time_error), ShadowToast.getTextOfLatestToast());
        ReflectionHelpers.setField(form, "startTime", 0);
        App.getPreferencesEditor().putBoolean("memberInBlackList", true).apply();
        tap(form.findViewById(R.id.ensure));
        assertEquals(app.getString(R.string.back_list), ShadowToast.getTextOfLatestToast());
        // None of the refused taps reached the server, so the member has no paotui order at all.
        assertTrue(server.store().orders().list("paotui", 1).isEmpty());
    }

    /** Picks the photo in the device's Pictures folder through the photo picker. */
    private void pickPhoto(Activity form) {
        Intent opened = nextStarted(PhotoPickerActivity.class);
        // The form's started intent is given to a real PhotoPickerActivity. Its first list item is
        // the only image in Pictures, and its result intent goes back to the form as the pick.
        Activity picker = Robolectric.buildActivity(PhotoPickerActivity.class, opened).setup().get();
        ListView list = (ListView) shadowOf(picker).getContentView();
        shadowOf(list).performItemClick(0);
        answer(form, opened, shadowOf(picker).getResultIntent());
    }

    @Test
    public void sendsUpToFivePhotosAndPricesTheWeight() throws Exception {
        // One 8 by 8 PNG is written to the public Pictures folder so the picker has an image to
        // list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "parcel.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PaotuiVerifyActivity form = form(1);
        // The type at index 1 hides the tip list and fills the start phone with the member's own
        // number.
        assertEquals(View.GONE, form.findViewById(R.id.pt_rv).getVisibility());
        assertEquals(PHONE, text(form, R.id.start_contract_phone));
        double budget = Double.parseDouble(priced(form));
        // 5 kg are free, then 2 a kg
        type(form, R.id.et_weight, "8");
        // 8 kg is 3 kg over the free 5, at 2 a kg, which adds 6 to the estimate.
        waitUntil(() -> CommonUtil.d2s(budget + 6, "0.00").equals(priced(form)));
        type(form, R.id.et_things, "文件");
        type(form, R.id.end_contract_phone, "13900000888");
        tap(form.findViewById(R.id.ensure));
        assertEquals("物品照片不能为空", ShadowToast.getTextOfLatestToast());

        // The same photo is picked five times. Once the fifth is in, the hint hides, and a sixth
        // tap only shows the upload limit toast.
        for (int i = 0; i < 5; i++) {
            tap(form.findViewById(R.id.photo_view));
            pickPhoto(form);
        }
        assertEquals(View.GONE, form.findViewById(R.id.hint_take_photo).getVisibility());
        tap(form.findViewById(R.id.photo_view));
        assertEquals(app.getString(R.string.pt_upload_limit), ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.ensure));
        nextStarted(OrderActivity.class);
        JsonObject order = newestOrder();
        assertEquals(5, order.getAsJsonArray("photos").size());
        assertEquals(8, order.get("weight").getAsDouble(), 0.001);
        assertEquals(PHONE, order.get("startPhone").getAsString());
        assertEquals("文件", order.get("things").getAsString());
    }

    @Test
    public void prepaysByBalanceWhileTheSdkWaysStayUnpaid() {
        // Prepay is switched on in the server's app settings before the form opens, which changes
        // the submit button's label.
        server.store().editSettings(s -> s.getAsJsonObject("appSetting").addProperty("errandPrePay", true));
        PaotuiVerifyActivity form = form(0);
        assertEquals(app.getString(R.string.pt_to_prepay), text(form, R.id.ensure));
        type(form, R.id.buy_edit, "一束花");
        type(form, R.id.edit_price, "30");
        type(form, R.id.end_contract_phone, "13900000888");
        String total = text(form, R.id.total_money);

        tap(form.findViewById(R.id.ensure));
        // The pay dialog shows the same total the form shows.
        assertEquals(total, text(latestDialog().findViewById(com.garvoza.client.base.R.id.pay_money)));
        tap(latestDialog().findViewById(com.garvoza.client.base.R.id.alipay_pay));
        tap(latestDialog().findViewById(com.garvoza.client.base.R.id.pay_now));
        // The Alipay way ends in the cancelled-payment toast. The order already exists by then,
        // yet its preyMoney stays 0 and the form stays open.
        waitUntil(() -> app.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, newestOrder().get("preyMoney").getAsDouble(), 0.001);
        assertFalse(form.isFinishing());

        // The member is given a balance of 200 so the balance way can cover the total. After
        // payment the balance must be 200 minus that total.
        signedUp(m -> m.addProperty("memberBalance", 200));
        tap(form.findViewById(R.id.ensure));
        tap(latestDialog().findViewById(com.garvoza.client.base.R.id.balance_pay));
        tap(latestDialog().findViewById(com.garvoza.client.base.R.id.pay_now));
        nextStarted(OrderActivity.class);
        assertEquals(Double.parseDouble(total), newestOrder().get("preyMoney").getAsDouble(), 0.001);
        assertEquals("balance", newestOrder().get("payType").getAsString());
        assertEquals(200 - Double.parseDouble(total), balanceLeft(), 0.001);
    }

    @Test
    public void feeDetailOfTheEstimate() {
        PaotuiVerifyActivity form = form(0);
        tap(form.findViewById(R.id.pt_end_place));
        answer(form, nextStarted(ChoiceSiteActivity.class), new Intent().putExtra("this is site flag", site("北京站", 39.9029, 116.4272)));
        waitUntil(() -> !"15.00".equals(priced(form)));
        type(form, R.id.edit_price, "20");
        type(form, R.id.edit_reward, "5");
        tap(form.findViewById(R.id.img_wen));
        Intent opened = nextStarted(PTFeeDetailActivity.class);
        // The form hands the estimate to the detail screen as a Budget parcel. The detail's total
        // adds the 25 of goods and tip to budget.money.
        Budget budget = opened.getParcelableExtra("budget");
        PTFeeDetailActivity detail = Robolectric.buildActivity(PTFeeDetailActivity.class, opened).setup().get();
        assertEquals(CommonUtil.d2s(budget.money + 25, "0.00"), text(detail, R.id.total));
        assertEquals("$15.00", text(detail, R.id.start_fee));
        assertEquals("$25.00元", text(detail, R.id.tv_money1));
        assertEquals("里程费(" + CommonUtil.d2s(budget.mileage, "0.00") + "公里)", text(detail, R.id.mileage_text));
        assertEquals("$" + CommonUtil.d2s(budget.mileagePrice, "0.00"), text(detail, R.id.mileage_fee));
        tap(detail.findViewById(R.id.exit));
        assertTrue(detail.isFinishing());
    }

    /** An errand order of the member in Beijing (8 kg, goods 20, tip 5), taken through these steps. */
    private static long placed(String... steps) throws Exception {
        // The order is built from lenient JSON with Beijing start and end points, weight 8, goods
        // 20, tip 5 and no prepay. The bill test's weight fee of 6 follows from that weight.
        JsonObject o = new JsonParser().parse("{passengerPhone:'" + PHONE + "',companyId:1,typeId:1,startAddress:'天安门',"
                + "endAddress:'北京站',startLat:39.9087,startLng:116.3975,endLat:39.9029,endLng:116.4272,budgetPay:20,"
                + "weight:8,goodsCash:20,thanksCash:5,preyMoney:0,serverTime:1700000000000,treatment:false,review:false,"
                + "timeZoneId:'Asia/Shanghai'}").getAsJsonObject();
        long id = server.store().orders().create("paotui", 1, o).get("id").getAsLong();
        // Steps run in the given order against the fake server. "pay" finishes the task with
        // payType sign, and "review" posts 4 stars with URL-encoded content. Any other step goes
        // to the driver path, so placed("accept", "confirm") calls driver/accept and then
        // driver/confirm.
        for (String step : steps) {
            if (step.equals("pay")) {
                call("POST", "api/paotui/finishTask?payType=sign&orderId=" + id);
            } else if (step.equals("review")) {
                call("POST", "api/paotui/review?score=4&content=" + URLEncoder.encode("准时", "UTF-8") + "&orderId=" + id);
            } else {
                call("GET", "api/paotui/driver/" + step + "?orderId=" + id);
            }
        }
        return id;
    }

    @Test
    public void mapModeTabWhereNoMapIsDrawn() throws Exception {
        locateAt(43.6532, -79.3832, "CA");
        loggedIn();
        // Toronto's location together with memberCompanyId 4 is expected to put the app in map
        // mode, so the map tab is shown instead of the no-map one.
        App.getPreferencesEditor().putLong("memberCompanyId", 4).apply();
        MapActivity map = home();
        assertTrue(App.getInstance().getMapMode());
        Fragment tab = tab(map, MAP_TAB);
        assertEquals(3, grid(tab).getChildCount());
        // the start and the runners near it in the home screen's window
        MultiStateView window = (MultiStateView) map.findViewById(com.garvoza.client.base.R.id.driver_info);
        // The home screen's window reaches its special state once the start and nearby runners are
        // known. It shows one runner, the start's address, and a stored paotui_maxId of 2.
        waitUntil(() -> window.getCurrentState() == MultiStateView.STATE_SPECIAL);
        assertEquals("1", text(map.findViewById(com.garvoza.client.base.R.id.driver_no)));
        assertEquals("290 Bremner Blvd, Toronto, ON M5V 3L9", text(map.findViewById(com.garvoza.client.base.R.id.pt_start)));
        assertEquals(2, App.getMyPreferences().getLong("paotui_maxId", 0));
        assertTrue(bannerShown());
        tap(window.getView(MultiStateView.STATE_SPECIAL));
        answer(map, nextStarted(ChoiceSiteActivity.class), new Intent().putExtra("this is site flag", site("CN Tower", 43.6426, -79.3871)));

        // the server's REFRESH_DATA_ERRAND has the tab load its types again
        App.getPreferencesEditor().putLong("companyId", 2).apply();
        server.store().pushes().send(PHONE, "REFRESH_DATA_ERRAND", "跑腿", "跑腿类型已更新", null);
        // The push is pulled at once rather than waited for, so the tab's reload can be awaited
        // directly.
        PushClient.get().pullNow();
        waitUntil(() -> state(tab).getCurrentState() == MultiStateView.STATE_ERROR);
    }

    @Test
    public void followsARunningOrderFromTheList() throws Exception {
        loggedIn();
        // The home screen is started before the order is placed and the list opened.
        home();
        long id = placed();
        ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag", "service_paotui").navigation();
        OrderActivity orders = open(OrderActivity.class);
        waitUntil(() -> laidOut(orders, R.id.recyclerView).getChildCount() > 0);
        tap(laidOut(orders, R.id.recyclerView).getChildAt(0));
        PTRunningActivity run = open(PTRunningActivity.class);
        waitUntil(() -> text(run, R.id.tv_to_place).equals("北京站"));
        assertEquals("等待跑腿员接单", text(run, com.garvoza.client.base.R.id.toolbar_tv));
        // Before a runner accepts, the title shows waiting and the driver block is hidden.
        assertEquals(View.GONE, run.findViewById(R.id.driver_container).getVisibility());

        driver("paotui", "accept", id);
        waitUntil(() -> text(run, com.garvoza.client.base.R.id.toolbar_tv).equals("跑腿员已接单"));
        assertEquals("跑腿员：赵跑腿(PT701)", text(run, R.id.driver_info));
        // CALL_PHONE is granted so tapping the runner's phone starts a dial intent for the
        // runner's number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(run.findViewById(R.id.driver_phone));
        assertEquals("tel:13900000701", nextIntent().getData().toString());
        menu(run, 2);
        Intent opened = nextStarted(CancelOrderActivity.class);
        // The running screen's menu item 2 opens the shared cancel screen with order_type 3.
        // Cancelling there sets the order's stored status to -1, as in the freight test.
        assertEquals(3, opened.getIntExtra("order_type", 0));
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, opened).setup().get();
        RadioGroup reasons = (RadioGroup) cancel.findViewById(com.garvoza.client.base.R.id.cancel_reasons);
        tap(reasons.getChildAt(0));
        tap(cancel.findViewById(com.garvoza.client.base.R.id.cancel_ensure));
        waitUntil(cancel::isFinishing);
        assertEquals(-1, order(id).get("status").getAsInt());
    }

    @Test
    public void pushesOpenTheRunningOrderThenItsPay() throws Exception {
        loggedIn();
        home();
        long id = placed();
        driver("paotui", "accept", id);
        PTRunningActivity run = open(PTRunningActivity.class);
        waitUntil(() -> text(run, com.garvoza.client.base.R.id.toolbar_tv).equals("跑腿员已接单"));

        // in the background a step becomes notification 3, which opens the running order
        background(true);
        driver("paotui", "arrive", id);
        openNotification(3);
        assertEquals(id, nextStarted(PTRunningActivity.class).getLongExtra("mOrderId", 0));
        background(false);

        driver("paotui", "run", id);
        waitUntil(() -> text(run, com.garvoza.client.base.R.id.toolbar_tv).equals("跑腿服务中"));
        driver("paotui", "confirm", id);
        // The confirm step moves the member to the pay screen for the same order and finishes the
        // running screen.
        assertEquals(id, nextStarted(PTPayActivity.class).getLongExtra("orderId", 0));
        assertTrue(run.isFinishing());
    }

    @Test
    public void paysTheSettledBill() throws Exception {
        long id = placed("accept", "confirm");
        ARouter.getInstance().build("/paotui/PTPayActivity").withLong("orderId", id).navigation();
        PTPayActivity pay = open(PTPayActivity.class);
        JsonObject bill = order(id);
        waitUntil(() -> text(pay, R.id.tv_pay_money).equals("$" + CommonUtil.d2s(bill.get("payMoney").getAsDouble(), "0.00")));
        // fare and weight fee (3 kg over the free 5), then goods and tip
        assertEquals(bill.get("realCash").getAsDouble() + 25, bill.get("payMoney").getAsDouble(), 0.001);
        assertEquals("$6.00", text(pay, R.id.weight_fee));
        assertEquals("$25.00", text(pay, R.id.tv_other_fee));
        View rows = pay.findViewById(R.id.expand_pt_sub);
        assertEquals(View.GONE, rows.getVisibility());
        tap(pay.findViewById(R.id.look_fee));
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(app.getString(R.string.pt_collapse), text(pay, R.id.look_fee));
        tap(pay.findViewById(R.id.img_wen));
        assertEquals("5.0公斤以内免费，超出每公斤2.0", text(ShadowDialog.getLatestDialog().findViewById(R.id.weight_content)));
        ShadowDialog.getLatestDialog().dismiss();

        // answers[i] is the toast expected for ways[i]: WeChat not installed, Alipay cancelled,
        // and UnionPay cancelled after unionPayAnswers.
        String[] answers = {app.getString(R.string.pay_wx_not_installed), app.getString(R.string.pay_cancel),
                app.getString(R.string.base_cancel_pay)};
        int[] ways = {R.id.wx, R.id.alipay, R.id.union_pay};
        for (int i = 0; i < ways.length; i++) {
            // Toasts are reset on each pass, so the wait matches this way's toast and not the one
            // left by the last pass.
            ShadowToast.reset();
            tap(pay.findViewById(ways[i]));
            tap(pay.findViewById(R.id.ensure));
            click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
            if (ways[i] == R.id.union_pay) unionPayAnswers(pay);
            final String answer = answers[i];
            waitUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        }
        // After the three attempts the order's treatment flag is true, while its status isn't yet
        // settled.
        assertTrue(order(id).get("treatment").getAsBoolean());

        // A balance of 100 is enough for the bill. Paying by balance sets status 4, opens the
        // rating screen and takes payMoney off the balance.
        signedUp(m -> m.addProperty("memberBalance", 100));
        tap(pay.findViewById(R.id.balance));
        tap(pay.findViewById(R.id.ensure));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(id, nextStarted(OrderEstimateActivity.class).getLongExtra("orderId", 0));
        assertEquals(app.getString(R.string.settlement_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(4, order(id).get("status").getAsInt());
        assertEquals(100 - bill.get("payMoney").getAsDouble(), balanceLeft(), 0.001);
    }

    @Test
    public void ratesTheRunnerThenSeesTheReview() throws Exception {
        long id = placed("accept", "confirm", "pay");
        loggedIn();
        // The rating screen is reached by a full deep-link URI whose orderId travels as a query
        // parameter, not as a typed long extra.
        ARouter.getInstance().build(Uri.parse("arouter://client.example/paotui/OrderEstimateActivity?orderId=" + id)).navigation();
        OrderEstimateActivity rate = open(OrderEstimateActivity.class);
        waitUntil(() -> text(rate, R.id.name).equals("赵跑腿"));
        reviewFourStars(rate, "准时");

        ARouter.getInstance().build("/paotui/OrderReviewActivity").withLong("orderId", id).navigation();
        OrderReviewActivity review = open(OrderReviewActivity.class);
        waitUntil(() -> text(review, R.id.pt_review_content).equals("准时"));
        assertEquals(4, ((RatingBar) review.findViewById(R.id.rating)).getStarMark(), 0.001);
        // The stars given are 4, while the runner's own rating shows as 4.9, so the two bars are
        // checked apart.
        assertEquals(4.9, ((RatingBar) review.findViewById(R.id.pt_review_driver_rating)).getStarMark(), 0.001);
        assertEquals("PT701", text(review, R.id.pt_review_no));
        assertEquals(CommonUtil.d2s(order(id).get("realPay").getAsDouble(), "0.00"), text(review, R.id.pt_review_all_pay));
        assertEquals("北京站", text(review, R.id.pt_review_to_place));
    }

    @Test
    public void orderRowsOpenTheScreenOfTheirStatus() throws Exception {
        // Each order is one step further along than the one before: accepted, settled, paid, then
        // reviewed.
        long running = placed("accept"), settled = placed("accept", "confirm"),
                paid = placed("accept", "confirm", "pay"), rated = placed("accept", "confirm", "pay", "review");
        loggedIn();
        ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag", "service_paotui").navigation();
        OrderActivity orders = open(OrderActivity.class);
        waitUntil(() -> laidOut(orders, R.id.recyclerView).getChildCount() >= 4);
        // The rows are expected newest first, so the last order made, the reviewed one, is row 0.
        // Each row opens the screen for its stage with the id under that screen's extra key:
        // orderId, or mOrderId for the running screen.
        Object[][] opens = {{OrderReviewActivity.class, "orderId", rated}, {OrderEstimateActivity.class, "orderId", paid},
                {PTPayActivity.class, "orderId", settled}, {PTRunningActivity.class, "mOrderId", running}};
        rowsOpen(laidOut(orders, R.id.recyclerView), 0, opens);
    }
}
