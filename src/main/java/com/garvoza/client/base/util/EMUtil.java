package com.garvoza.client.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.BaseOrder;
import com.garvoza.client.base.entry.EmService;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 公共方法: login state, the services of the home screen and shared prompts.
 */
public class EMUtil {

    public static boolean isLogin() {
        return App.getMyPreferences().getBoolean("login", false);
    }

    /**
     * Keeps the logged-in member: phone is "<area>-<number>", as it was sent at login.
     */
    public static void saveMember(String phone, Member member) {
        SharedPreferences.Editor editor = App.getPreferencesEditor();
        editor.putBoolean("login", true);
        editor.putString("phone", phone);
        editor.putLong("memberID", member.memberId);
        editor.putLong("memberCompanyId", member.memberCompanyId);
        editor.putString("user_name", member.memberName);
        editor.putBoolean("can_sign_pay", member.memberCanSign);
        editor.putString("member_key", GsonUtil.toJson(member));
        editor.apply();
    }

    /**
     * Forgets the member saved at login.
     */
    public static void loginOut(Activity activity) {
        SharedPreferences.Editor editor = App.getPreferencesEditor();
        editor.remove("login");
        editor.remove("phone");
        editor.remove("memberID");
        editor.remove("memberCompanyId");
        editor.remove("user_name");
        editor.remove("can_sign_pay");
        editor.remove("member_key");
        editor.apply();
        activity.finish();
    }

    /**
     * The service agreement page.
     */
    public static String getAgreementUrl() {
        return Config.djHost + "web/agreement.html";
    }

    /**
     * The pricing rules page.
     */
    public static String getServicePriceUrl() {
        return Config.djHost + "web/price.html";
    }

    /**
     * The services the settings turn on, in the order the home screen declares them, then the
     * custom web tab when it has a title.
     */
    public static List<EmService> getServices(Context context) {
        SharedPreferences preferences = App.getMyPreferences();
        String[] tags = {"service_daijia", "service_zhuanche", "service_zhuanxian", "service_zuche",
                "service_huoyun", "service_paotui", "service_gas_station"};
        int[] names = {R.string.service_daijia, R.string.service_zhuanche, R.string.service_zhuanxian,
                R.string.service_zuche, R.string.service_huoyun, R.string.service_paotui,
                R.string.service_gas_station};
        List<EmService> services = new ArrayList<>();
        for (int i = 0; i < tags.length; i++) {
            if (preferences.getBoolean(tags[i], false)) {
                services.add(new EmService(context.getString(names[i]), tags[i]));
            }
        }
        String customTitle = preferences.getString("service_custom_title", null);
        if (!TextUtils.isEmpty(customTitle)) {
            services.add(new EmService(customTitle, "service_custom_title"));
        }
        return services;
    }

    /**
     * Permission refused for good: says so and offers the app's system settings.
     */
    public static void handleDenied(final Activity activity, View root, @StringRes int strRes) {
        Snackbar.make(root, strRes, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.to_settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                }).show();
    }

    /**
     * Explains why the permissions are needed, then asks for them again.
     */
    public static void handleRationale(final Activity activity, View root, @StringRes int strRes,
                                       final String[] permissions, final int requestCode) {
        Snackbar.make(root, strRes, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                }).show();
    }

    /**
     * The centre pin hops once when the map stops.
     */
    public static void lcAnimation(View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -30);
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * Whether the given time lies before the start of today.
     */
    public static boolean isNextDay(long time) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return time < today.getTimeInMillis();
    }

    /**
     * The chosen coupon, e.g. "已选择一张8.5折优惠券" (couponType 0, a discount) or
     * "已选择一张10元优惠券" (money off).
     */
    public static CharSequence getCouponText(Context context, Coupon2 coupon) {
        return coupon.couponType == 0
                ? context.getString(R.string.coupon_chosen_discount, CommonUtil.d2s(coupon.couponDiscount))
                : context.getString(R.string.coupon_chosen_money, CommonUtil.d2s(coupon.couponMoney));
    }

    /**
     * The money to pay after the coupon (none: the money itself), never below 0.
     */
    public static double getRealMoney(double money, Coupon2 coupon) {
        if (coupon == null) {
            return money;
        }
        return Math.max(0, money - subMoney(coupon.couponType, coupon.couponDiscount, coupon.couponMoney, money));
    }

    /**
     * What a coupon takes off the money: couponType 0 is a discount (8.5 = pay 85 %), 1 is money
     * off (which may exceed the money; callers clamp the rest at 0), any other type (-2: none) 0.
     */
    public static double subMoney(int couponType, double discount, double couponMoney, double money) {
        if (couponType == 0) {
            return CommonUtil.df(money * (10 - discount) / 10, 2);
        }
        return couponType == 1 ? couponMoney : 0;
    }

    /**
     * Last status of a running order by type (1 daijia, 2 zhuanche, 3 paotui, 4 freight,
     * 5 zhuanxian), as the running screens and order lists read it: 0 waits for a driver, up to
     * this value runs (treatment: settled, to pay), above it is finished, below 0 cancelled.
     */
    private static final int[] LAST_RUNNING = {0, 2, 4, 3, 4, 4};

    private static int statusRes(BaseOrder order, int type) {
        if (order.status < 0) return R.string.order_cancelled;
        if (order.status > LAST_RUNNING[type]) return order.review ? R.string.order_finished : R.string.order_to_review;
        if (order.treatment) return R.string.order_to_pay;
        return order.status == 0 ? R.string.order_waiting : R.string.order_running;
    }

    public static CharSequence getStatus(BaseOrder order, int type) {
        return App.getMyString(statusRes(order, type));
    }

    /**
     * Grey once over, the accent where the passenger has to act (pay, review), else the primary.
     */
    public static int getStatusColor(BaseOrder order, int type) {
        int res = statusRes(order, type);
        int color = res == R.string.order_cancelled || res == R.string.order_finished ? R.color.lib_text_secondary
                : res == R.string.order_to_pay || res == R.string.order_to_review ? R.color.colorAccent : R.color.colorPrimary;
        return ContextCompat.getColor(App.getInstance(), color);
    }
}
