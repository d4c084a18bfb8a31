/*
 * MVP contract for adding an address. Presenter is a BasePresenter typed with AAModel and AAView,
 * so it drives both. Its void methods report back only through the view: showLoading and
 * dismissLoading around work, showSearching then showSites for searches, geoSucceed for one place
 * and addSucceed after an add.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

/**
 * @desc: 添加地址
 */

public interface AddAddressContract {
  /**
   * @desc: 添加地址接口对象
   */
  interface AAModel extends BaseModel {
    /**
     * The Object result carries no typed payload.
     */
    Observable<Object> addOneAddress(Site site);
  }

  /**
   * @desc: AAView处理UI操作
   */
  interface AAView extends BaseView {
    /**
     * 展示加载框
     */
    void showLoading();

    /**
     * 关闭加载框
     */
    void dismissLoading();

    /**
     * 列表展示
     */
    void showSites(List<Site> sites);

    /**
     * 添加成功
     */
    void addSucceed();

    /**
     * 搜索列表开始加载
     */
    void showSearching();

    /**
     * 地点
     */
    void geoSucceed(Site site);
  }

  /**
   * @desc: 添加地址 Presenter
   */
  abstract class Presenter extends BasePresenter<AAModel, AAView> {
    /**
     * Void presenter side of the model's addOneAddress, whose outcome is reported through AAView
     * callbacks.
     */
    public abstract void addOneAddress(Site site);

    /**
     * 在城市内搜索地点
     */
    public abstract void searchInCity(String city, String key);
  }
}
