/*
 * Supplies the login screen's network calls: requesting a verification code, checking it, logging
 * in, resolving a city from coordinates, and reloading app settings after login through
 * SplashModel. Login and the code check send a token built by SecurityUtils.getToken from the
 * call's fields plus the current millisecond timestamp, and that same timestamp string travels
 * with the request. Each Observable subscribes on the io scheduler, goes through the RxSchedulers
 * transformer and emits on the main thread.
 */
package com.garvoza.client.base.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.contract.LoginContract;
import com.garvoza.client.base.entry.Country;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.utils.SysUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginModel implements LoginContract.LModel{

    /**
     * 获取验证码
     */
    @Override
    public Observable<String> verificationCode(String phone) {
        // The last position is stored as floats, so getFloat reads them and they widen to double;
        // with nothing stored, both default to 0.
        SharedPreferences sp = App.getMyPreferences();
        double lat = sp.getFloat("lat", 0);
        double lng = sp.getFloat("lng", 0);

        return Api.getInstance()
                .djService
                .getVerificationCode(phone, lat, lng, Config.AC_KEY)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 登录
     */
    @Override
    public Observable<Member> login(String phone, String pass, String reCode, String needUpBack,
                                    String cityName) {
        String version = SysUtil.getVersionName(App.getInstance());
        String appKey = Config.APP_KEY;
        // time is computed once and used both inside the token and as the time argument, so the
        // two always match within one request.
        String time = String.valueOf(System.currentTimeMillis());
        String encryptKey = "YOUR_ENCRYPT_KEY";
        String token = SecurityUtils.getToken(pass, version, appKey, time, phone, encryptKey);

        return Api.getInstance()
                .djService
                .login(phone, pass, version, Config.APP_KEY, time, token, reCode, needUpBack, cityName)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Member>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 登录成功后再次加载App设置
     */
    @Override
    public Observable<Settings> reLoadSettings(double lat, double lng) {
        // Passes isReLoad false and defReLoadSettings true, which makes loadSettings always fetch
        // the company again and send the stored memberCompanyId instead of null.
        return new SplashModel().loadSettings(lat, lng, false, true);
    }

    /**
     * 判断登录时的验证码是否正确
     */
    @Override
    public Observable<Object> checkCode(String phone, String code) {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // This token is built from code, app key, timestamp and phone with no version string, and
        // the argument order differs from the one login passes to getToken.
        String token = SecurityUtils.getToken(code, Config.APP_KEY, timeStamp, phone, "YOUR_ENCRYPT_KEY");

        return Api.getInstance()
                .djService
                .checkCode(phone, code, Config.APP_KEY, token, timeStamp)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 经纬度获取城市
     */
    @Override
    public Observable<Country> getNameByLatLng2(double latitude, double longitude) {
        return Api.getInstance()
                .djService
                .getNameByLatLng2(latitude, longitude)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Country>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
