/*
 * MVP contract for the splash screen. The presenter only locates the device from a Context. The
 * view either finishes loading, moves on with a login flag, or exits with a message, and the model
 * loads Settings for a location.
 */
package com.garvoza.client.base.contract;

import android.content.Context;

import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import rx.Observable;

/**
 * @描述 闪屏
 */

public interface SplashContract {
  /**
   * @desc: SView处理UI操作
   */
  interface SView extends BaseView {
    /**
     * 加载完毕
     */
    void loadOk();

    /**
     * 跳转至其他页面
     */
    void toOtherActivity(boolean isLogin);

    /**
     * 退出程序
     */
    void exitApp(String msg);
  }

  /**
   * @desc: 闪屏 Presenter
   */
  abstract class Presenter extends BasePresenter<SModel, SView> {
    //定位当前位置
    public abstract void locateMe(Context context);
  }

  /**
   * @desc: SModel
   */
  interface SModel extends BaseModel {
    /**
     * Takes the location plus isLogin and isFirst flags; the view's toOtherActivity also receives
     * an isLogin flag.
     */
    Observable<Settings> loadSettings(double lat, double lng, boolean isLogin, boolean isFirst);
  }
}
