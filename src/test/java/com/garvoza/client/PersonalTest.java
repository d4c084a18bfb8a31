/*
 * Robolectric tests that drive the app's personal-centre screens against the stub server and then
 * check both what each screen shows and what the server store holds afterwards. Most tests seed a
 * member with signedUp, reach the centre through centre() or openCentre(), and tap their way
 * through menus with the inherited tap, open, type and nextStarted helpers. The server, its store
 * and PHONE are shared state from AppTest, so each test reads results back through server.store()
 * rather than through the screens alone. The helpers here wait for dialogs, page lists to their
 * end, add pictures through the photo picker, and make the operator push to the device.
 */
package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.activity.PictureActivity;
import com.garvoza.client.base.activity.WebActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.XEventLike;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.rxbus.Subscribe;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.activity.AboutUsActivity;
import com.garvoza.client.personal.activity.AccountActivity;
import com.garvoza.client.personal.activity.ContactActivity;
import com.garvoza.client.personal.activity.CouponsActivity;
import com.garvoza.client.personal.activity.DestinationActivity;
import com.garvoza.client.personal.activity.EventActivity;
import com.garvoza.client.personal.activity.ExpandActivity;
import com.garvoza.client.personal.activity.FavorActivity;
import com.garvoza.client.personal.activity.InviteFriendActivity;
import com.garvoza.client.personal.activity.InvoiceActivity;
import com.garvoza.client.personal.activity.InvoiceRecordActivity;
import com.garvoza.client.personal.activity.LanguageActivity;
import com.garvoza.client.personal.activity.LicenseNumActivity;
import com.garvoza.client.personal.activity.LostAndFoundActivity;
import com.garvoza.client.personal.activity.LostDetailsActivity;
import com.garvoza.client.personal.activity.NameActivity;
import com.garvoza.client.personal.activity.NoticeActivity;
import com.garvoza.client.personal.activity.PersonalCenterActivity;
import com.garvoza.client.personal.activity.PublishLostActivity;
import com.garvoza.client.personal.activity.PublishRecordActivity;
import com.garvoza.client.personal.activity.RechargeActivity;
import com.garvoza.client.personal.activity.SetUpActivity;
import com.garvoza.client.personal.activity.SuggestionActivity;
import com.garvoza.client.personal.activity.ThePersonalDataActivity;
import com.garvoza.client.wxapi.WXEntryActivity;
import com.garvoza.client.zhuanche.activity.CollectDriverActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import me.iwf.photopicker.PhotoPickerActivity;

import stubpush.PushClient;
import stubserver.Personal;

/**
 * The personal centre and the member's account screens; preferences, promote, invite, settings,
 * lost and found, personal push and the event centre.
 */
public class PersonalTest extends AppTest {

    /**
     * Reads the stored member record for PHONE, so a test can check what a screen actually saved
     * on the server side.
     */
    static JsonObject member() {
        return server.store().members().find(PHONE);
    }

    /** The personal centre, from the home screen's person icon, once it shows the member. */
    PersonalCenterActivity centre() {
        // Opens the centre without waiting; the name field is filled only once the member has
        // loaded, so the test polls until it has text.
        PersonalCenterActivity centre = openCentre();
        waitUntil(() -> text(centre, R.id.personal_name).length() > 0);
        return centre;
    }

    /**
     * Logs in, starts at the map and taps the user button, but does not wait for the member; the
     * logout tests use this because there the name never gets filled.
     */
    PersonalCenterActivity openCentre() {
        loggedIn();
        MapActivity map = startApp();
        tap(map.findViewById(com.garvoza.client.base.R.id.btn_user));
        return open(PersonalCenterActivity.class);
    }

    /** The dialog showing this message, once it shows. */
    static AlertDialog dialog(String text) {
        // A one-element array lets the polling lambda hand out the match, since a lambda cannot
        // assign a local variable.
        AlertDialog[] found = new AlertDialog[1];
        waitUntil(() -> {
            // Every poll scans all dialogs Robolectric has seen shown, and keeps only those still
            // showing whose message equals the text; if several match, the last one in the list
            // wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d instanceof AlertDialog && text.equals(message((AlertDialog) d))) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lays the list out until it holds all its pages (its footer says there is no more). */
    static RecyclerView allPages(Activity screen, int id) {
        // The list must be measured and laid out on each poll, because Robolectric does not lay
        // views out itself; without this no rows or footer would be bound.
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        waitUntil(() -> {
            list.measure(0, 0);
            // The 1000×20000 area is tall enough to lay out every row and the footer of the lists
            // these tests build.
            list.layout(0, 0, 1000, 20000);
            return ((BaseMoreAdapter) list.getAdapter()).getFooterState() == BaseMoreAdapter.FOOTER_NO_MORE;
        });
        return list;
    }

    /** A recharge of the member whose payment has arrived. */
    static void recharged(double money) {
        // Creates a prepay record for the member and at once marks it paid, so the balance and the
        // invoice limit grow by the amount without going through any payment screen.
        Personal personal = server.store().personal();
        personal.paid(personal.prepay(PHONE, "支付宝充值", money, money));
    }

    @Test
    public void centreShowsTheMemberAndOpensItsScreens() {
        // Seeds a VIP member with a 12.5 balance, 3.2 mileage and signing allowed; the name and
        // level assertions below depend on these fields.
        signedUp(m -> {
            m.addProperty("memberType", "VIP用户");
            m.addProperty("memberBalance", 12.5);
            m.addProperty("memberMileage", 3.2);
            m.addProperty("memberCanSign", true);
        });
        // Sets ismile on the first company in the settings before the centre opens; the mileage
        // row is then checked as 3.2 with its unit.
        server.store().editSettings(s -> s.getAsJsonArray("companies").get(0).getAsJsonObject().addProperty("ismile", 1));
        PersonalCenterActivity centre = centre();
        // The name line joins the name, the title and a marker that this test pairs with
        // memberCanSign being true.
        assertEquals("张三  先生(签单用户)", text(centre, R.id.personal_name));
        // A balance of 12.5 is shown with two decimals, as $12.50.
        assertEquals("余额：$12.50", text(centre, R.id.personal_balance));
        // the welcome coupons: 10 off daijia, a discount for zhuanche
        assertEquals("优惠券：$10.00", text(centre, R.id.personal_coupon));
        assertEquals(PHONE, text(centre, R.id.personal_number));
        assertEquals("3.2英里", text(centre, R.id.personal_mileage));
        // Robolectric's drawable shadow records the resource id the level icon was made from,
        // which lets the test tell the VIP icon from the others.
        assertEquals(R.mipmap.p_lv_vip, shadowOf(((ImageView) centre.findViewById(R.id.personal_lv)).getDrawable()).getCreatedFromResId());

        tap(centre.findViewById(R.id.personal_head));
        // The profile screen receives the whole Member as the parcelable extra "pMember"; the
        // recharge screen below gets the same extra.
        assertEquals("张三", ((Member) nextStarted(ThePersonalDataActivity.class).getParcelableExtra("pMember")).memberName);
        tap(centre.findViewById(R.id.p_recharge));
        assertEquals(12.5, ((Member) nextStarted(RechargeActivity.class).getParcelableExtra("pMember")).memberBalance, 0.001);
        // Pairs each menu view id with the activity it must start; the loop taps each one and
        // takes the matching started intent, which fails if another screen was started.
        Object[][] menu = {{R.id.p_account, AccountActivity.class},
                {R.id.p_coupon, CouponsActivity.class}, {R.id.p_message, NoticeActivity.class},
                {R.id.p_invoice, InvoiceActivity.class}, {R.id.p_favor, FavorActivity.class},
                {R.id.p_expand, ExpandActivity.class}, {R.id.p_lost, LostAndFoundActivity.class},
                {R.id.p_publish, PublishLostActivity.class}, {R.id.p_settings, SetUpActivity.class},
                {R.id.p_collect, CollectDriverActivity.class}};
        for (Object[] item : menu) {
            tap(centre.findViewById((Integer) item[0]));
            // An unchecked cast, because the table holds its activity classes as plain Object.
            nextStarted((Class<? extends Activity>) item[1]);
        }

        // my orders: a tab for each service with an order list, in the home screen's order
        for (String service : new String[]{"daijia", "zhuanche"}) {
            // Adds one order for each of the two services, with its service name as the start
            // address so each tab's first row can be told apart.
            JsonObject order = new JsonObject();
            order.addProperty("startAddress", service);
            order.addProperty("serverTime", 1700000000000L);
            server.store().orders().create(service, 1, order);
        }
        tap(centre.findViewById(R.id.p_order));
        OrderActivity orders = open(OrderActivity.class);
        TabLayout tabs = (TabLayout) orders.findViewById(com.garvoza.client.base.R.id.order_tab);
        // The order screen's tab count is checked as a fixed number, and the first tab carries the
        // daijia title.
        assertEquals(6, tabs.getTabCount());
        assertEquals("代驾", tabs.getTabAt(0).getText());
        assertEquals("daijia", text(orderRow(orders, "service_daijia"), com.garvoza.client.base.R.id.start_addr));
        // Selecting the second tab shows the zhuanche list and hides the daijia fragment instead
        // of removing it; the fragment is still found by its tag.
        tabs.getTabAt(1).select();
        assertEquals("zhuanche", text(orderRow(orders, "service_zhuanche"), com.garvoza.client.base.R.id.start_addr));
        assertTrue(orders.getSupportFragmentManager().findFragmentByTag("service_daijia").isHidden());
    }

    /** The first row of the service's order list on the order screen, once it shows. */
    private static View orderRow(OrderActivity orders, String service) {
        // Idles the main looper so pending fragment transactions commit before the fragment is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) orders.getSupportFragmentManager().findFragmentByTag(service)
                .getView().findViewById(com.garvoza.client.base.R.id.recyclerView);
        // The rows are laid out on each poll until the first one is bound from the loaded orders.
        waitUntil(() -> {
            layout(rows);
            return rows.getChildCount() > 0;
        });
        return rows.getChildAt(0);
    }

    @Test
    public void centreLogsOutAMemberOfAnotherCompanyOrAnUnknownOne() {
        // The member's memberCompanyId is set to 2, so the centre shows the info-changed dialog
        // instead of the member.
        signedUp(m -> m.addProperty("memberCompanyId", 2));
        PersonalCenterActivity centre = openCentre();
        // Confirming the dialog logs the member out and finishes the centre; the name was never
        // filled.
        click(dialog(app.getString(R.string.p_info_change)), DialogInterface.BUTTON_POSITIVE);
        assertFalse(EMUtil.isLogin());
        assertTrue(centre.isFinishing());
        assertEquals("", text(centre, R.id.personal_name));

        // a member the server does not know
        server.store().reload();
        openCentre();
        dialog(app.getString(R.string.p_info_change));
    }

    @Test
    public void profileSavesThePhotoNameCarContactAndDestination() throws Exception {
        signedUp(m -> { });
        PersonalCenterActivity centre = centre();
        tap(centre.findViewById(R.id.personal_head));
        ThePersonalDataActivity profile = open(ThePersonalDataActivity.class);
        assertEquals("张三  先生", text(profile, R.id.pd_name));

        // the head: a picture from the device, cropped square and uploaded
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Writes a 40×30 PNG into the public Pictures folder so that the photo picker has one
        // image to list.
        pictures.mkdirs();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(profile.findViewById(R.id.imv_head));
        Intent pick = nextStarted(PhotoPickerActivity.class);
        // Builds the picker from the exact intent the profile started, clicks its first row and
        // hands the picker's result back to the profile, as if the picker had returned.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        ((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The crop and the upload run asynchronously, so the test waits for memberHead, which must
        // point under the server's upload path.
        waitUntil(() -> member().has("memberHead"));
        assertTrue(member().get("memberHead").getAsString().startsWith(server.baseUrl() + "upload/"));

        tap(profile.findViewById(R.id.pd_tv1));
        NameActivity name = open(NameActivity.class);
        // An empty name is refused with a toast and nothing is saved; the same screen is then used
        // for the valid name.
        type(name, R.id.et_name, "");
        shadowOf(name).clickMenuItem(R.id.ensure);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(name, R.id.et_name, "李红");
        // Choosing the woman button stores the gender as 女士, and saving the name also finishes the
        // profile screen itself.
        name.findViewById(R.id.rb_woman).performClick();
        shadowOf(name).clickMenuItem(R.id.ensure);
        waitUntil(name::isFinishing);
        assertEquals("李红", member().get("memberName").getAsString());
        assertEquals("女士", member().get("memberGender").getAsString());
        assertTrue(profile.isFinishing());

        tap(profile.findViewById(R.id.pd_tv2));
        LicenseNumActivity car = open(LicenseNumActivity.class);
        // The typed plate is saved as memberCarId once the screen finishes.
        type(car, R.id.et_license_num, "京A12345");
        shadowOf(car).clickMenuItem(R.id.ensure);
        waitUntil(car::isFinishing);
        assertEquals("京A12345", member().get("memberCarId").getAsString());

        tap(profile.findViewById(R.id.pd_tv3));
        ContactActivity contact = open(ContactActivity.class);
        // With only the contact name typed, the save is refused with the empty-input toast; both
        // name and phone are required.
        type(contact, R.id.et_contact_name, "王五");
        shadowOf(contact).clickMenuItem(R.id.ensure);
        assertEquals(app.getString(R.string.p_input_empty), ShadowToast.getTextOfLatestToast());
        type(contact, R.id.et_contact_phone, "13700000000");
        shadowOf(contact).clickMenuItem(R.id.ensure);
        waitUntil(contact::isFinishing);
        assertEquals("王五", member().get("memberEcn").getAsString());
        assertEquals("13700000000", member().get("memberEcp").getAsString());

        tap(profile.findViewById(R.id.pd_tv4));
        DestinationActivity destination = open(DestinationActivity.class);
        // The current-location line is filled asynchronously, so the test waits for it before it
        // searches.
        waitUntil(() -> text(destination, R.id.des_current).length() > 0);
        type(destination, R.id.des_search, "北京站");
        // Advances the main looper by 700 ms so that a search posted with a delay gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ListView sites = (ListView) destination.findViewById(R.id.des_list);
        waitUntil(() -> sites.getAdapter().getCount() > 0);
        // Picking the first result saves its address and its latitude, the latitude checked only
        // to within 0.01.
        sites.performItemClick(null, 0, 0);
        waitUntil(destination::isFinishing);
        assertEquals(app.getString(R.string.p_update_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals("北京市东城区毛家湾胡同甲13号", member().get("memberUsual").getAsString());
        assertEquals(39.9029, member().get("memberUsualLat").getAsDouble(), 0.01);
    }

    @Test
    public void accountPagesThePayments() {
        signedUp(m -> { });
        // Twelve paid recharges of 1 to 12 add up to a balance of 78, which is more than one page
        // of payments.
        for (int i = 1; i <= 12; i++) {
            recharged(i);
        }
        PersonalCenterActivity centre = centre();
        tap(centre.findViewById(R.id.p_account));
        AccountActivity account = open(AccountActivity.class);
        RecyclerView list = allPages(account, R.id.more);
        // The adapter counts a footer row as well, so 13 items mean 12 payments.
        assertEquals(12, list.getAdapter().getItemCount() - 1);
        // The newest payment comes first: +12.00 with a balance of 1+2+…+12 = 78.00.
        assertEquals("+12.00$", text(list.getChildAt(0), R.id.ac_pay_money));
        assertEquals("78.00$", text(list.getChildAt(0), R.id.ac_balance));
    }

    @Test
    public void couponsListAndBindByCode() {
        signedUp(m -> { });
        loggedIn();
        startApp();
        // as the new-coupon popup opens it
        ARouter.getInstance().build("/personal/CouponsActivity").navigation();
        CouponsActivity coupons = open(CouponsActivity.class);
        RecyclerView list = allPages(coupons, R.id.more);
        // The signed-up member's two welcome coupons plus the footer make three items.
        assertEquals(2, list.getAdapter().getItemCount() - 1);

        // Password 0000 is refused with an error toast; 1234 then binds the GIFT10 coupon.
        type(coupons, R.id.coupon_code, "GIFT10");
        type(coupons, R.id.coupon_password, "0000");
        tap(coupons.findViewById(R.id.coupon_bind));
        waitUntil(() -> "优惠券码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(coupons, R.id.coupon_password, "1234");
        tap(coupons.findViewById(R.id.coupon_bind));
        waitUntil(() -> app.getString(R.string.p_bind_succeed).equals(ShadowToast.getTextOfLatestToast()));
        // After a bind the list reloads; the test waits for four items, which are three coupons
        // plus the footer.
        waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 20000);
            return list.getAdapter().getItemCount() == 4;
        });
        // A successful bind clears the code field, and the server then holds three coupons for the
        // member.
        assertEquals("", text(coupons, R.id.coupon_code));
        assertEquals(3, server.store().coupons().all(PHONE).size());
    }

    @Test
    public void rechargeAsksThenPaysThroughTheAllowedWays() {
        // The company rate is set to 7 and WeChat pay is turned off, which the recharge screen
        // must reflect.
        signedUp(m -> m.addProperty("memberBalance", 5));
        server.store().editSettings(s -> {
            s.getAsJsonArray("companies").get(0).getAsJsonObject().addProperty("rate", 7);
            s.getAsJsonObject("appSetting").getAsJsonObject("onlinePay").addProperty("weixinPay", false);
        });
        PersonalCenterActivity centre = centre();
        tap(centre.findViewById(R.id.p_recharge));
        RechargeActivity recharge = open(RechargeActivity.class);
        // Only the allowed ways show: the WeChat button is gone and the Alipay one stays visible.
        assertEquals("$5", text(recharge, R.id.recharge_balance));
        assertEquals(View.GONE, recharge.findViewById(R.id.rb_wechat).getVisibility());
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.rb_alipay).getVisibility());

        // a typed amount takes the place of the preset; an unfinished one is refused
        recharge.findViewById(R.id.rb_lv2).performClick();
        // A lone "." is not a number, so the recharge is refused.
        type(recharge, R.id.rc_et_money, ".");
        tap(recharge.findViewById(R.id.recharge_ensure));
        assertEquals("无效的充值金额", ShadowToast.getTextOfLatestToast());
        // Choosing a preset again clears the typed amount, so that preset's amount is used.
        recharge.findViewById(R.id.rb_lv2).performClick();
        assertEquals("", text(recharge, R.id.rc_et_money));
        tap(recharge.findViewById(R.id.recharge_ensure));
        // The confirmation converts with the rate: $300 × 7 = ¥2100.00.
        assertEquals("使用支付宝支付$300(¥2100.00)?", message(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // After confirming, the payment flow ends with the cancel toast from the lib module.
        waitUntil(() -> app.getString(com.garvoza.client.lib.R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the prepay order R1 with the converted 2100 as money and the original
        // 300 as moneyOld.
        JsonObject order = server.store().personal().recharge("R1");
        assertEquals(2100, order.get("money").getAsDouble(), 0.001);
        assertEquals(300, order.get("moneyOld").getAsDouble(), 0.001);

        recharge.findViewById(R.id.rb_unionpay).performClick();
        // a typed amount that is cleared again leaves nothing to recharge
        type(recharge, R.id.rc_et_money, "50");
        type(recharge, R.id.rc_et_money, "");
        tap(recharge.findViewById(R.id.recharge_ensure));
        assertEquals("无效的充值金额", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.rc_et_money, "50");
        tap(recharge.findViewById(R.id.recharge_ensure));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Takes the intent the recharge screen sent to the UnionPay activity, builds that activity
        // from it and feeds its result back to the recharge screen.
        Intent opened = nextIntent();
        Activity union = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, opened).setup().get();
        shadowOf(recharge).receiveResult(opened, Activity.RESULT_OK, shadowOf(union).getResultIntent());
        // That result reads as a cancelled payment: R2 stays unpaid and the balance stays 5.
        assertEquals(app.getString(R.string.base_cancel_pay), ShadowToast.getTextOfLatestToast());
        assertFalse(server.store().personal().recharge("R2").get("paid").getAsBoolean());
        assertEquals(5, member().get("memberBalance").getAsDouble(), 0.001);
    }

    @Test
    public void noticesPageAndOpenTheirDetails() {
        signedUp(m -> { });
        for (int i = 1; i <= 12; i++) {
            // Adds twelve notices, alternating the first argument between 0 and 1; only notice 12
            // carries a link to a web page.
            server.store().personal().addNotice(i % 2 == 0 ? 1 : 0, "通知" + i, i == 12 ? server.baseUrl() + "web/activity.html" : null);
        }
        // A notice with 2 as its first argument is added too; the count below shows it is left out
        // of the member's list.
        server.store().personal().addNotice(2, "别人的通知", null);
        loggedIn();
        MapActivity map = startApp();
        tap(map.findViewById(com.garvoza.client.base.R.id.message));
        NoticeActivity notices = open(NoticeActivity.class);
        RecyclerView list = allPages(notices, R.id.recycler_view);
        // Twelve rows plus the footer, so the notice added with 2 is not listed.
        assertEquals(12, list.getAdapter().getItemCount() - 1);
        View first = list.getChildAt(0);
        // Newest first: notice 12 is on top, and notice 11 below it has no link, so its details
        // button is hidden.
        assertEquals("通知12", text(first, R.id.notice_content));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.notice_details).getVisibility());
        tap(first.findViewById(R.id.notice_details));
        // The details button opens the WebActivity, which gets the link in the extra named "this
        // is web url".
        assertEquals(server.baseUrl() + "web/activity.html", nextStarted(WebActivity.class).getStringExtra("this is web url"));
    }

    @Test
    public void invoiceWithinTheLimitThenItsRecords() {
        signedUp(m -> { });
        PersonalCenterActivity centre = centre();
        tap(centre.findViewById(R.id.p_invoice));
        InvoiceActivity none = open(InvoiceActivity.class);
        // With nothing paid, the limit is $0.00 and both the amount field and the button are
        // disabled.
        waitUntil(() -> text(none, R.id.invoice_limit).length() > 0);
        assertEquals("可开票金额：$0.00", text(none, R.id.invoice_limit));
        assertFalse(none.findViewById(R.id.btn_invoice).isEnabled());
        assertFalse(none.findViewById(R.id.et_invoice).isEnabled());

        // A paid recharge of 100 raises the invoice limit; the screen is opened again because the
        // first one read the old limit.
        recharged(100);
        tap(centre.findViewById(R.id.p_invoice));
        InvoiceActivity invoice = open(InvoiceActivity.class);
        waitUntil(() -> text(invoice, R.id.invoice_limit).equals("可开票金额：$100.00"));
        // An amount above the limit is cut to it while typing, so 150 becomes 100.
        type(invoice, R.id.et_invoice, "150");
        assertEquals("100", text(invoice, R.id.et_invoice));
        // Zero is refused with a toast and no invoice is made.
        type(invoice, R.id.et_invoice, "0");
        tap(invoice.findViewById(R.id.btn_invoice));
        assertEquals(app.getString(R.string.p_invoice_tips4), ShadowToast.getTextOfLatestToast());
        // A valid 30.5 with a remark is sent; the screen finishes and the records screen opens.
        type(invoice, R.id.et_invoice, "30.5");
        type(invoice, R.id.invoice_remark, "公司抬头");
        tap(invoice.findViewById(R.id.btn_invoice));
        InvoiceRecordActivity records = open(InvoiceRecordActivity.class);
        assertTrue(invoice.isFinishing());
        RecyclerView list = allPages(records, R.id.more);
        assertEquals("$30.5", text(list.getChildAt(0), R.id.record_money));
        assertEquals("公司抬头", text(list.getChildAt(0), R.id.record_remark));
        // The remaining limit is 100 − 30.5 = 69.5.
        assertEquals(69.5, server.store().personal().invoiceLimit(PHONE), 0.001);
    }

    // ---- preferences, promote, invite, settings, lost and found, push, event centre

    /** Catches the events the preference screen posts. */
    public static class LikeCatcher {
        /**
         * Holds the last XEventLike received; it is null until one is posted.
         */
        XEventLike like;

        /**
         * RxBus calls this for each XEventLike posted while the catcher is registered.
         */
        @Subscribe
        public void receive(XEventLike event) {
            like = event;
        }
    }

    @Test
    public void favorSendsTheChosenTagsAndPostsTheirTexts() {
        signedUp(m -> { });
        PersonalCenterActivity centre = centre();
        tap(centre.findViewById(R.id.p_favor));
        FavorActivity favor = open(FavorActivity.class);
        RecyclerView tags = (RecyclerView) favor.findViewById(R.id.rv);
        // The tag list loads from the server; the test lays it out until all six tags are bound.
        waitUntil(() -> {
            layout(tags);
            return tags.getChildCount() == 6;
        });
        assertEquals("安静", text(tags.getChildAt(0), R.id.content));
        // Selects the first and the third tag.
        tap(tags.getChildAt(0));
        tap(tags.getChildAt(2));
        LikeCatcher catcher = new LikeCatcher();
        // The catcher is registered only around the commit and removed in finally, so it cannot go
        // on receiving events in later tests even if the commit fails.
        RxBus.getDefault().register(catcher);
        try {
            tap(favor.findViewById(R.id.commit));
            waitUntil(favor::isFinishing);
        } finally {
            RxBus.getDefault().unRegister(catcher);
        }
        // The posted text joins the chosen tags' texts with commas, in list order.
        assertEquals("安静,不吸烟", catcher.like.likeStr);
        JsonArray saved = server.store().personal().likes(1);
        // On the server, only tags 0 and 2 are marked shown; every other tag is false.
        for (int i = 0; i < saved.size(); i++) {
            assertEquals(i == 0 || i == 2, saved.get(i).getAsJsonObject().get("show").getAsBoolean());
        }
        // the zhuanche order forms open it by its route
        ARouter.getInstance().build("/personal/FavorActivity").navigation();
        nextStarted(FavorActivity.class);
    }

    @Test
    public void expandDrawsItsLinkAsACodeAndSharesIt() throws Exception {
        signedUp(m -> { });
        PersonalCenterActivity centre = centre();
        tap(centre.findViewById(R.id.p_expand));
        ExpandActivity expand = open(ExpandActivity.class);
        waitUntil(() -> text(expand, R.id.share_content).length() > 0);
        // The expected link is the activity page with the URL-encoded phone as the inviter
        // parameter.
        String link = server.baseUrl() + "web/activity.html?inviter=" + URLEncoder.encode(PHONE, "UTF-8");
        assertEquals("扫码下载，注册即送优惠券", text(expand, R.id.share_content));
        // Copies the shown bitmap's pixels into a ZXing luminance source and decodes them; the
        // PURE_BARCODE hint lets ZXing read an image that holds only the code.
        Bitmap code = ((BitmapDrawable) ((ImageView) expand.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
        // The code image is also saved as a file on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "emdj/picture/qr_img.png").isFile());

        tap(expand.findViewById(R.id.tv_qq));
        // The share goes out as an intent addressed to one package, with the link as targetUrl; an
        // OK result gives the success toast.
        Intent qq = nextIntent();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals(link, qq.getStringExtra("targetUrl"));
        shadowOf(expand).receiveResult(qq, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        tap(expand.findViewById(R.id.tv_sms));
        // The SMS body is the share text followed straight by the link, with no separator.
        assertEquals("扫码下载，注册即送优惠券" + link, nextIntent().getStringExtra("sms_body"));
        // No WeChat app is installed under Robolectric, so the share shows the not-installed
        // toast.
        tap(expand.findViewById(R.id.tv_wechat));
        assertEquals(app.getString(com.garvoza.client.lib.R.string.lib_share_wx_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteReportsACompletedShareWithItsChannel() {
        signedUp(m -> { });
        PersonalCenterActivity centre = centre();
        tap(centre.findViewById(R.id.p_settings));
        SetUpActivity settings = open(SetUpActivity.class);
        tap(settings.findViewById(R.id.invite));
        InviteFriendActivity invite = open(InviteFriendActivity.class);
        assertEquals("邀请好友注册，一起出行。", text(invite, R.id.share_content));
        // Reads the private mSharer field through reflection and waits until it is set before any
        // share is tapped.
        waitUntil(() -> ReflectionHelpers.getField(invite, "mSharer") != null);

        tap(invite.findViewById(R.id.tv_qzone));
        Intent qzone = nextIntent();
        // The invite shares the plain activity page, with no inviter parameter.
        assertEquals(server.baseUrl() + "web/activity.html", qzone.getStringExtra("targetUrl"));
        shadowOf(invite).receiveResult(qzone, Activity.RESULT_OK, new Intent());
        // WeChat answers a Moments share through the app's entry activity
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A successful response tagged with the screen's Moments transaction, delivered through
        // the app's WeChat entry activity.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = InviteFriendActivity.INVITE_MOMENTS;
        wechatAnswers(WXEntryActivity.class, resp);
        // Each completed share is reported to the server with its channel, QZone first and then
        // WeChat Moments.
        waitUntil(() -> server.store().personal().shares().size() == 2);
        assertEquals("QZone", server.store().personal().shares().get(0).get("sharePlatform").getAsString());
        assertEquals("WechatMoments", server.store().personal().shares().get(1).get("sharePlatform").getAsString());
    }

    @Test
    public void settingsOpenTheirPagesAndLogOutAfterTheConfirm() {
        signedUp(m -> { });
        PersonalCenterActivity centre = centre();
        tap(centre.findViewById(R.id.p_settings));
        SetUpActivity settings = open(SetUpActivity.class);
        assertEquals("010-65550001", text(settings, R.id.tv_phone));
        // The CALL_PHONE permission is granted first, so tapping the hot line gives an intent
        // whose data is the tel: URI.
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        tap(settings.findViewById(R.id.tv_hot_line));
        assertEquals("tel:010-65550001", nextIntent().getData().toString());
        tap(settings.findViewById(R.id.set_agreement));
        // The agreement page comes from EMUtil, and the price page is the server's price.html.
        assertEquals(EMUtil.getAgreementUrl(), nextStarted(WebActivity.class).getStringExtra("this is web url"));
        tap(settings.findViewById(R.id.set_price));
        assertEquals(server.baseUrl() + "web/price.html", nextStarted(WebActivity.class).getStringExtra("this is web url"));
        tap(settings.findViewById(R.id.tv_update));
        // The update check runs asynchronously and ends with the newest-version toast.
        waitUntil(() -> app.getString(R.string.p_newest_version).equals(ShadowToast.getTextOfLatestToast()));

        tap(settings.findViewById(R.id.about_us));
        AboutUsActivity about = open(AboutUsActivity.class);
        assertEquals("400-655-0000", text(about, R.id.about_tel));
        tap(about.findViewById(R.id.about_web));
        assertEquals(server.baseUrl() + "web/activity.html", nextStarted(WebActivity.class).getStringExtra("this is web url"));

        tap(settings.findViewById(R.id.suggestion));
        SuggestionActivity suggestion = open(SuggestionActivity.class);
        // An empty suggestion is refused with a toast; a typed one is stored as the server's first
        // feedback entry.
        tap(suggestion.findViewById(R.id.btn_commit));
        assertEquals(app.getString(R.string.p_no_suggestion), ShadowToast.getTextOfLatestToast());
        type(suggestion, R.id.et_suggestion, "司机很准时");
        tap(suggestion.findViewById(R.id.btn_commit));
        waitUntil(suggestion::isFinishing);
        assertEquals("司机很准时", server.store().personal().feedback().get(0).get("content").getAsString());

        tap(settings.findViewById(R.id.btn_login_out));
        // The negative button keeps the member logged in; only the positive one logs out and
        // finishes the settings screen.
        click(dialog(app.getString(R.string.p_ensure_exit)), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(EMUtil.isLogin());
        tap(settings.findViewById(R.id.btn_login_out));
        click(dialog(app.getString(R.string.p_ensure_exit)), DialogInterface.BUTTON_POSITIVE);
        assertFalse(EMUtil.isLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void languageRestartsTheHomeScreenInTheChosenLocale() {
        signedUp(m -> { });
        PersonalCenterActivity centre = centre();
        tap(centre.findViewById(R.id.p_settings));
        SetUpActivity settings = open(SetUpActivity.class);
        tap(settings.findViewById(R.id.p_language));
        LanguageActivity language = open(LanguageActivity.class);
        // Choosing this language finishes the centre and the settings and restarts the home screen
        // with Locale.TAIWAN in its configuration.
        tap(language.findViewById(R.id.language_fon));
        assertTrue(centre.isFinishing() && settings.isFinishing());
        MapActivity home = open(MapActivity.class);
        assertEquals(Locale.TAIWAN, home.getResources().getConfiguration().locale);
    }

    /** Puts a picture into the device's Pictures folder; its name. */
    static void picture(String name) throws Exception {
        // Writes a 40×30 PNG under the name given, so the picker lists one more image.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the screen's add-picture tile and picks the picture at this place of the picker's list. */
    void addPicture(Activity screen, int index) {
        // The last child of the grid is the add tile; it must be laid out before it can be tapped.
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.rv);
        layout(grid);
        tap(grid.getChildAt(grid.getChildCount() - 1));
        Intent pick = nextStarted(PhotoPickerActivity.class);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        ((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, index, index);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** A notice of another member, straight into the server. */
    static void otherNotice(int n) {
        // A notice with passengerId 2 and an empty picture list, stored directly in the server
        // without any screen.
        JsonObject notice = new JsonObject();
        notice.addProperty("passengerId", 2);
        notice.addProperty("restsTitle", "雨伞" + n);
        notice.addProperty("restsPhone", "13600000000");
        notice.addProperty("restsMoney", "5.0");
        notice.addProperty("restsPicture", "");
        server.store().personal().addLost(notice);
    }

    @Test
    public void lostNoticePublishedWithPicturesShowsOnTheBoard() throws Exception {
        signedUp(m -> { });
        picture("a.png");
        picture("b.png");
        // Eleven notices of another member; together with the member's own notice that makes
        // twelve, more than the board's first page.
        for (int i = 1; i <= 11; i++) {
            otherNotice(i);
        }
        PersonalCenterActivity centre = centre();
        tap(centre.findViewById(R.id.p_publish));
        PublishLostActivity publish = open(PublishLostActivity.class);
        assertEquals(PHONE, text(publish, R.id.phoneNum));
        // The checks run in order: title, then phone, then amount, then amount format; "1e" is
        // refused as an invalid amount.
        tap(publish.findViewById(R.id.commit));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.goods, "黑色钱包");
        type(publish, R.id.phoneNum, "");
        tap(publish.findViewById(R.id.commit));
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.phoneNum, "13800000000");
        tap(publish.findViewById(R.id.commit));
        assertEquals("请输入感谢金额", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.money, "1e");
        tap(publish.findViewById(R.id.commit));
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.money, "20");
        type(publish, R.id.description, "在出租车上丢失");
        addPicture(publish, 0);
        addPicture(publish, 1);
        tap(publish.findViewById(R.id.commit));
        waitUntil(publish::isFinishing);
        // The member's new notice is the first entry of lostList(1, null).
        JsonObject saved = server.store().personal().lostList(1, null).get(0);
        assertEquals("黑色钱包", saved.get("restsTitle").getAsString());
        // restsPicture joins the uploaded picture names with "-", so two pictures give two names.
        String[] names = saved.get("restsPicture").getAsString().split("-");
        assertEquals(2, names.length);

        // the board pages past its first ten
        tap(publish.findViewById(R.id.lost));
        LostAndFoundActivity board = open(LostAndFoundActivity.class);
        RecyclerView list = allPages(board, R.id.more);
        // Twelve rows plus the footer: the eleven other notices and the member's own.
        assertEquals(12, list.getAdapter().getItemCount() - 1);
        tap(list.getChildAt(0));
        LostDetailsActivity details = open(LostDetailsActivity.class);
        assertEquals("黑色钱包", text(details, R.id.goods));
        assertEquals("在出租车上丢失", text(details, R.id.description));
        RecyclerView pictures = (RecyclerView) details.findViewById(R.id.rv);
        layout(pictures);
        // Tapping the second picture opens the viewer with all the pictures' full URLs and index
        // 1.
        tap(pictures.getChildAt(1).findViewById(R.id.content));
        Intent shown = nextStarted(PictureActivity.class);
        assertEquals(server.baseUrl() + names[1], shown.getStringArrayExtra("picture_paths")[1]);
        assertEquals(1, shown.getIntExtra("picture_index", 0));
    }

    @Test
    public void myLostNoticeEditedInPlaceKeepsItsPicturesThenDeleted() throws Exception {
        signedUp(m -> { });
        picture("a.png");
        picture("b.png");
        PersonalCenterActivity centre = centre();
        tap(centre.findViewById(R.id.p_publish));
        PublishLostActivity publish = open(PublishLostActivity.class);
        type(publish, R.id.goods, "黑色钱包");
        type(publish, R.id.money, "20");
        addPicture(publish, 0);
        addPicture(publish, 1);
        tap(publish.findViewById(R.id.commit));
        waitUntil(publish::isFinishing);
        otherNotice(1);
        // Reads back the id and the picture names of the member's own notice before editing it.
        long id = server.store().personal().lostList(1, null).get(0).get("id").getAsLong();
        String[] names = server.store().personal().lost(id).get("restsPicture").getAsString().split("-");

        tap(publish.findViewById(R.id.myPublish));
        PublishRecordActivity mine = open(PublishRecordActivity.class);
        RecyclerView list = allPages(mine, R.id.more);
        // The member's own list shows only the member's notice, not the other one added just
        // before.
        assertEquals(1, list.getAdapter().getItemCount() - 1);
        tap(list.getChildAt(0).findViewById(R.id.modify));
        PublishLostActivity edit = open(PublishLostActivity.class);
        assertEquals("黑色钱包", text(edit, R.id.goods));
        RecyclerView grid = (RecyclerView) edit.findViewById(R.id.rv);
        layout(grid);
        // Removes the first picture with its close button before saving.
        tap(grid.getChildAt(0).findViewById(R.id.close));
        type(edit, R.id.goods, "棕色钱包");
        tap(edit.findViewById(R.id.commit));
        waitUntil(edit::isFinishing);
        // the notice itself changed, keeping its other picture by name
        JsonObject saved = server.store().personal().lost(id);
        assertEquals("棕色钱包", saved.get("restsTitle").getAsString());
        // The same notice id keeps only the second name, with no separator left.
        assertEquals(names[1], saved.get("restsPicture").getAsString());
        // The other member's notice is untouched by the edit.
        assertEquals("雨伞1", server.store().personal().lostList(2, null).get(0).get("restsTitle").getAsString());

        // Deleting removes the notice on the server, and the list then reports no items at all.
        tap(list.getChildAt(0).findViewById(R.id.delete));
        waitUntil(() -> server.store().personal().lost(id) == null);
        waitUntil(() -> {
            layout(list);
            return list.getAdapter().getItemCount() == 0;
        });

        // a screen left while its notice is still sent hears no more of it
        tap(centre.findViewById(R.id.p_publish));
        // Builds its own controller so that the screen can be paused, stopped and destroyed while
        // its request is pending.
        ActivityController<PublishLostActivity> left = Robolectric.buildActivity(PublishLostActivity.class, nextStarted(PublishLostActivity.class)).setup();
        type(left.get(), R.id.goods, "雨伞");
        type(left.get(), R.id.money, "5");
        // Clears the recorded toasts, so the count below covers only what comes after the commit.
        ShadowToast.reset();
        left.get().findViewById(R.id.commit).performClick();
        // The screen is destroyed before the server answers; settle then lets the answer arrive,
        // and no toast may show.
        left.pause().stop().destroy();
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** The operator does something to the member, and its push reaches this device. */
    void operator(String action, String query) throws Exception {
        // Reads the push store's private clientOfPhone map through reflection and waits until this
        // device has registered for PHONE.
        Map<?, ?> devices = ReflectionHelpers.getField(server.store().pushes(), "clientOfPhone");
        waitUntil(() -> devices.containsKey(PHONE));
        // Calls the operator endpoint with the phone and query, expects 200, then pulls pushes at
        // once instead of waiting for the next poll.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/personal/operator/" + action
                + "?phone=" + URLEncoder.encode(PHONE, "UTF-8") + "&" + query).openConnection();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
        PushClient.get().pullNow();
    }

    @Test
    public void pushesBlacklistTheMemberAndNotifyNewNotices() throws Exception {
        signedUp(m -> { });
        // Only the daijia service is enabled, so the home screen shows its order tab.
        onlyService("daijia");
        loggedIn();
        MapActivity map = startApp();
        operator("blacklist", "on=true");
        // The blacklist push is stored in preferences as memberInBlackList.
        waitUntil(() -> App.getMyPreferences().getBoolean("memberInBlackList", false));
        // the order screens then refuse
        Fragment tab = map.getSupportFragmentManager().findFragmentByTag("com.garvoza.client.daijia.fragment.MapWithOutDJ");
        // The call button is tapped only after the price view reaches its content state, and the
        // blacklisted member is refused with a toast.
        waitUntil(() -> ((MultiStateView) tab.getView().findViewById(com.garvoza.client.daijia.R.id.price_state))
                .getCurrentState() == MultiStateView.STATE_CONTENT);
        tap(tab.getView().findViewById(com.garvoza.client.daijia.R.id.tv_btn_call_driver));
        assertEquals(app.getString(com.garvoza.client.daijia.R.string.back_list), ShadowToast.getTextOfLatestToast());

        // A notice push raises a notification; opening it leads to the notices, where the pushed
        // text comes first.
        operator("notice", "content=" + URLEncoder.encode("春节期间正常服务", "UTF-8"));
        openNotification(99);
        NoticeActivity list = open(NoticeActivity.class);
        RecyclerView rows = allPages(list, R.id.recycler_view);
        assertEquals("春节期间正常服务", text(rows.getChildAt(0), R.id.notice_content));
    }

    @Test
    public void eventCentreListsTheEventsAndOpensTheirPages() {
        // No member is signed up or logged in here; the event centre opens straight from the home
        // screen.
        MapActivity map = startApp();
        tap(map.findViewById(com.garvoza.client.base.R.id.imv_event));
        EventActivity events = open(EventActivity.class);
        RecyclerView list = (RecyclerView) events.findViewById(R.id.rv);
        // The events load from the server; the test lays the list out until its one row is bound,
        // and tapping that row opens the activity page in the WebActivity.
        waitUntil(() -> {
            layout(list);
            return list.getChildCount() == 1;
        });
        tap(list.getChildAt(0));
        assertEquals(server.baseUrl() + "web/activity.html", nextStarted(WebActivity.class).getStringExtra("this is web url"));
    }
}
