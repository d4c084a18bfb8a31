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
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.activity.WebActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.activity.AccountActivity;
import com.garvoza.client.personal.activity.ContactActivity;
import com.garvoza.client.personal.activity.CouponsActivity;
import com.garvoza.client.personal.activity.DestinationActivity;
import com.garvoza.client.personal.activity.ExpandActivity;
import com.garvoza.client.personal.activity.FavorActivity;
import com.garvoza.client.personal.activity.InvoiceActivity;
import com.garvoza.client.personal.activity.InvoiceRecordActivity;
import com.garvoza.client.personal.activity.LicenseNumActivity;
import com.garvoza.client.personal.activity.LostAndFoundActivity;
import com.garvoza.client.personal.activity.NameActivity;
import com.garvoza.client.personal.activity.NoticeActivity;
import com.garvoza.client.personal.activity.PersonalCenterActivity;
import com.garvoza.client.personal.activity.PublishLostActivity;
import com.garvoza.client.personal.activity.RechargeActivity;
import com.garvoza.client.personal.activity.SetUpActivity;
import com.garvoza.client.personal.activity.ThePersonalDataActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Consumer;

import me.iwf.photopicker.PhotoPickerActivity;
import stubserver.Personal;

/**
 * Issue 12: the personal centre and the member's account screens.
 */
public class PersonalTest extends AppTest {

    /** The member on the server (company 1, id 1, as AppTest.loggedIn keeps it), changed as given. */
    static JsonObject signedUp(Consumer<JsonObject> change) {
        String code = server.store().members().issueCode(PHONE, 1);
        server.store().members().login(PHONE, code, "张三", "先生");
        return server.store().members().update(PHONE, change);
    }

    static JsonObject member() {
        return server.store().members().find(PHONE);
    }

    /** The personal centre, from the home screen's person icon, once it shows the member. */
    PersonalCenterActivity centre() {
        PersonalCenterActivity centre = openCentre();
        waitUntil(() -> text(centre, R.id.personal_name).length() > 0);
        return centre;
    }

    PersonalCenterActivity openCentre() {
        loggedIn();
        MapActivity map = startApp();
        tap(map.findViewById(com.garvoza.client.base.R.id.btn_user));
        return open(PersonalCenterActivity.class);
    }

    /** The dialog showing this message, once it shows. */
    static AlertDialog dialog(String text) {
        AlertDialog[] found = new AlertDialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d instanceof AlertDialog && text.equals(message((AlertDialog) d))) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Lays the list out until it holds all its pages (its footer says there is no more). */
    static RecyclerView allPages(Activity screen, int id) {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 20000);
            return ((BaseMoreAdapter) list.getAdapter()).getFooterState() == BaseMoreAdapter.FOOTER_NO_MORE;
        });
        return list;
    }

    /** A recharge of the member whose payment has arrived. */
    static void recharged(double money) {
        Personal personal = server.store().personal();
        personal.paid(personal.prepay(PHONE, "支付宝充值", money, money));
    }

    @Test
    public void centreShowsTheMemberAndOpensItsScreens() {
        signedUp(m -> {
            m.addProperty("memberType", "VIP用户");
            m.addProperty("memberBalance", 12.5);
            m.addProperty("memberMileage", 3.2);
            m.addProperty("memberCanSign", true);
        });
        server.store().editSettings(s -> s.getAsJsonArray("companies").get(0).getAsJsonObject().addProperty("ismile", 1));
        PersonalCenterActivity centre = centre();
        assertEquals("张三  先生(签单用户)", text(centre, R.id.personal_name));
        assertEquals("余额：$12.50", text(centre, R.id.personal_balance));
        // the welcome coupons: 10 off daijia, a discount for zhuanche
        assertEquals("优惠券：$10.00", text(centre, R.id.personal_coupon));
        assertEquals(PHONE, text(centre, R.id.personal_number));
        assertEquals("3.2英里", text(centre, R.id.personal_mileage));
        assertEquals(R.mipmap.p_lv_vip, shadowOf(((ImageView) centre.findViewById(R.id.personal_lv)).getDrawable()).getCreatedFromResId());

        tap(centre.findViewById(R.id.personal_head));
        assertEquals("张三", ((Member) nextStarted(ThePersonalDataActivity.class).getParcelableExtra("pMember")).memberName);
        tap(centre.findViewById(R.id.p_recharge));
        assertEquals(12.5, ((Member) nextStarted(RechargeActivity.class).getParcelableExtra("pMember")).memberBalance, 0.001);
        Object[][] menu = {{R.id.p_order, OrderActivity.class}, {R.id.p_account, AccountActivity.class},
                {R.id.p_coupon, CouponsActivity.class}, {R.id.p_message, NoticeActivity.class},
                {R.id.p_invoice, InvoiceActivity.class}, {R.id.p_favor, FavorActivity.class},
                {R.id.p_expand, ExpandActivity.class}, {R.id.p_lost, LostAndFoundActivity.class},
                {R.id.p_publish, PublishLostActivity.class}, {R.id.p_settings, SetUpActivity.class}};
        for (Object[] item : menu) {
            tap(centre.findViewById((Integer) item[0]));
            nextStarted((Class<? extends Activity>) item[1]);
        }
    }

    @Test
    public void centreLogsOutAMemberOfAnotherCompanyOrAnUnknownOne() {
        signedUp(m -> m.addProperty("memberCompanyId", 2));
        PersonalCenterActivity centre = openCentre();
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
        pictures.mkdirs();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(profile.findViewById(R.id.imv_head));
        Intent pick = nextStarted(PhotoPickerActivity.class);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        ((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitUntil(() -> member().has("memberHead"));
        assertTrue(member().get("memberHead").getAsString().startsWith(server.baseUrl() + "upload/"));

        tap(profile.findViewById(R.id.pd_tv1));
        NameActivity name = open(NameActivity.class);
        type(name, R.id.et_name, "");
        shadowOf(name).clickMenuItem(R.id.ensure);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(name, R.id.et_name, "李红");
        name.findViewById(R.id.rb_woman).performClick();
        shadowOf(name).clickMenuItem(R.id.ensure);
        waitUntil(name::isFinishing);
        assertEquals("李红", member().get("memberName").getAsString());
        assertEquals("女士", member().get("memberGender").getAsString());
        assertTrue(profile.isFinishing());

        tap(profile.findViewById(R.id.pd_tv2));
        LicenseNumActivity car = open(LicenseNumActivity.class);
        type(car, R.id.et_license_num, "京A12345");
        shadowOf(car).clickMenuItem(R.id.ensure);
        waitUntil(car::isFinishing);
        assertEquals("京A12345", member().get("memberCarId").getAsString());

        tap(profile.findViewById(R.id.pd_tv3));
        ContactActivity contact = open(ContactActivity.class);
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
        waitUntil(() -> text(destination, R.id.des_current).length() > 0);
        type(destination, R.id.des_search, "北京站");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ListView sites = (ListView) destination.findViewById(R.id.des_list);
        waitUntil(() -> sites.getAdapter().getCount() > 0);
        sites.performItemClick(null, 0, 0);
        waitUntil(destination::isFinishing);
        assertEquals(app.getString(R.string.p_update_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals("北京市东城区毛家湾胡同甲13号", member().get("memberUsual").getAsString());
        assertEquals(39.9029, member().get("memberUsualLat").getAsDouble(), 0.01);
    }

    @Test
    public void accountPagesThePayments() {
        signedUp(m -> { });
        for (int i = 1; i <= 12; i++) {
            recharged(i);
        }
        PersonalCenterActivity centre = centre();
        tap(centre.findViewById(R.id.p_account));
        AccountActivity account = open(AccountActivity.class);
        RecyclerView list = allPages(account, R.id.more);
        assertEquals(12, list.getAdapter().getItemCount() - 1);
        assertEquals("+12.00$", ((TextView) list.getChildAt(0).findViewById(R.id.ac_pay_money)).getText().toString());
        assertEquals("78.00$", ((TextView) list.getChildAt(0).findViewById(R.id.ac_balance)).getText().toString());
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
        assertEquals(2, list.getAdapter().getItemCount() - 1);

        type(coupons, R.id.coupon_code, "GIFT10");
        type(coupons, R.id.coupon_password, "0000");
        tap(coupons.findViewById(R.id.coupon_bind));
        waitUntil(() -> "优惠券码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(coupons, R.id.coupon_password, "1234");
        tap(coupons.findViewById(R.id.coupon_bind));
        waitUntil(() -> app.getString(R.string.p_bind_succeed).equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 20000);
            return list.getAdapter().getItemCount() == 4;
        });
        assertEquals("", text(coupons, R.id.coupon_code));
        assertEquals(3, server.store().coupons().all(PHONE).size());
    }

    @Test
    public void rechargeAsksThenPaysThroughTheAllowedWays() {
        signedUp(m -> m.addProperty("memberBalance", 5));
        server.store().editSettings(s -> {
            s.getAsJsonArray("companies").get(0).getAsJsonObject().addProperty("rate", 7);
            s.getAsJsonObject("appSetting").getAsJsonObject("onlinePay").addProperty("weixinPay", false);
        });
        PersonalCenterActivity centre = centre();
        tap(centre.findViewById(R.id.p_recharge));
        RechargeActivity recharge = open(RechargeActivity.class);
        assertEquals("$5", text(recharge, R.id.recharge_balance));
        assertEquals(View.GONE, recharge.findViewById(R.id.rb_wechat).getVisibility());
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.rb_alipay).getVisibility());

        // a typed amount takes the place of the preset; an unfinished one is refused
        recharge.findViewById(R.id.rb_lv2).performClick();
        type(recharge, R.id.rc_et_money, ".");
        tap(recharge.findViewById(R.id.recharge_ensure));
        assertEquals("无效的充值金额", ShadowToast.getTextOfLatestToast());
        recharge.findViewById(R.id.rb_lv2).performClick();
        assertEquals("", text(recharge, R.id.rc_et_money));
        tap(recharge.findViewById(R.id.recharge_ensure));
        assertEquals("使用支付宝支付$300(¥2100.00)?", message(latestDialog()));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> app.getString(com.garvoza.client.lib.R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.store().personal().recharge("R1");
        assertEquals(2100, order.get("money").getAsDouble(), 0.001);
        assertEquals(300, order.get("moneyOld").getAsDouble(), 0.001);

        recharge.findViewById(R.id.rb_unionpay).performClick();
        type(recharge, R.id.rc_et_money, "50");
        tap(recharge.findViewById(R.id.recharge_ensure));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent opened = nextIntent();
        Activity union = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, opened).setup().get();
        shadowOf(recharge).receiveResult(opened, Activity.RESULT_OK, shadowOf(union).getResultIntent());
        assertEquals(app.getString(R.string.base_cancel_pay), ShadowToast.getTextOfLatestToast());
        assertFalse(server.store().personal().recharge("R2").get("paid").getAsBoolean());
        assertEquals(5, member().get("memberBalance").getAsDouble(), 0.001);
    }

    @Test
    public void noticesPageAndOpenTheirDetails() {
        signedUp(m -> { });
        for (int i = 1; i <= 12; i++) {
            server.store().personal().addNotice(i % 2 == 0 ? 1 : 0, "通知" + i, i == 12 ? server.baseUrl() + "web/activity.html" : null);
        }
        server.store().personal().addNotice(2, "别人的通知", null);
        loggedIn();
        MapActivity map = startApp();
        tap(map.findViewById(com.garvoza.client.base.R.id.message));
        NoticeActivity notices = open(NoticeActivity.class);
        RecyclerView list = allPages(notices, R.id.recycler_view);
        assertEquals(12, list.getAdapter().getItemCount() - 1);
        View first = list.getChildAt(0);
        assertEquals("通知12", ((TextView) first.findViewById(R.id.notice_content)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.notice_details).getVisibility());
        tap(first.findViewById(R.id.notice_details));
        assertEquals(server.baseUrl() + "web/activity.html", nextStarted(WebActivity.class).getStringExtra("this is web url"));
    }

    @Test
    public void invoiceWithinTheLimitThenItsRecords() {
        signedUp(m -> { });
        PersonalCenterActivity centre = centre();
        tap(centre.findViewById(R.id.p_invoice));
        InvoiceActivity none = open(InvoiceActivity.class);
        waitUntil(() -> text(none, R.id.invoice_limit).length() > 0);
        assertEquals("可开票金额：$0.00", text(none, R.id.invoice_limit));
        assertFalse(none.findViewById(R.id.btn_invoice).isEnabled());
        assertFalse(none.findViewById(R.id.et_invoice).isEnabled());

        recharged(100);
        tap(centre.findViewById(R.id.p_invoice));
        InvoiceActivity invoice = open(InvoiceActivity.class);
        waitUntil(() -> invoice.findViewById(R.id.btn_invoice).isEnabled());
        type(invoice, R.id.et_invoice, "150");
        assertEquals("100", text(invoice, R.id.et_invoice));
        type(invoice, R.id.et_invoice, "0");
        tap(invoice.findViewById(R.id.btn_invoice));
        assertEquals(app.getString(R.string.p_invoice_tips4), ShadowToast.getTextOfLatestToast());
        type(invoice, R.id.et_invoice, "30.5");
        type(invoice, R.id.invoice_remark, "公司抬头");
        tap(invoice.findViewById(R.id.btn_invoice));
        InvoiceRecordActivity records = open(InvoiceRecordActivity.class);
        assertTrue(invoice.isFinishing());
        RecyclerView list = allPages(records, R.id.more);
        assertEquals("$30.5", ((TextView) list.getChildAt(0).findViewById(R.id.record_money)).getText().toString());
        assertEquals("公司抬头", ((TextView) list.getChildAt(0).findViewById(R.id.record_remark)).getText().toString());
        assertEquals(69.5, server.store().personal().invoiceLimit(PHONE), 0.001);
    }
}
