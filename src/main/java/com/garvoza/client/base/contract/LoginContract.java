/*
 * MVP contract for phone login. The view triggers getVerificationCode and loginNow on the
 * presenter and receives countDown, loading toggles, the city name, or navigation to the
 * fill-message page or the main page. LModel's methods match DjService's getCode, checkCode,
 * login, getAppSetting and getNameByLatLng2 calls. They take fewer arguments, so appKey, token,
 * timestamp and coordinates are not passed in by the caller. They emit bare Member, Settings or
 * Country values rather than EmResult wrappers.
 */
package com.garvoza.client.base.contract;

import android.content.Context;

import com.garvoza.client.base.entry.Country;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * 描述 登录契约类
 */
public interface LoginContract {
  /**
   * @desc: LView处理UI操作
   */
  interface LView extends BaseView {
    /**
     * 计时器
     */
    void countDown();

    /**
     * 关闭加载框
     */
    void dismissLoading();

    /**
     * 加载框
     */
    void showLoading();

    /**
     * 跳转到填写信息页面
     */
    void toFillMessage();

    /**
     * 跳转到首页
     */
    void reStartMainActivity();

    /**
     * 城市名称
     * @param countryName
     */
    void contryName(String countryName);
  }

  /**
   * @desc: 登录 Presenter
   */
  abstract class Presenter extends BasePresenter<LModel, LView> {
    /**
     * UI 点击登录
     */
    public abstract void loginNow(String phone, String code, String name, String gender, String introducer);

    /**
     * UI 点击获取验证码
     */
    public abstract void getVerificationCode(Context context, String phone);

    /**
     * Looks up a city from coordinates; the view's contryName method, spelt that way, is the
     * callback that receives such a name.
     */
    public abstract void getNameByLatLng2(double lat, double lng);
  }

  /**
   * @desc: LModel
   */
  interface LModel extends BaseModel {
    /**
     * 获取验证码
     */
    Observable<String> verificationCode(String phone);

    /**
     * 校验验证码
     */
    Observable<Object> checkCode(String phone, String code);

    /**
     * 登录
     */
    Observable<Member> login(String phone, String code, String name, String gender, String introducer);

    /**
     * 重新加载配置
     */
    Observable<Settings> reLoadSettings(double lat, double lng);

    /**
     * 城市名称
     */
    Observable<Country> getNameByLatLng2(double lat, double lng);
  }
}
