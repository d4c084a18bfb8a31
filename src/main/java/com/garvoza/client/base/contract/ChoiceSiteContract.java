/*
 * MVP contract for choosing a site on a map. Presenter is typed with CSCModel and CSCView, and its
 * void methods return results only through view callbacks: showSearching then showSites for city
 * searches, geoSucceed for a geocoded site, toNewCity for a map move. CSCModel declares nothing
 * beyond BaseModel.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

/**
 * @描述 地址选择页
 */
public interface ChoiceSiteContract {
  /**
   * @desc: CSCView处理UI操作
   */
  interface CSCView extends BaseView {
    /**
     * 搜索列表开始加载
     */
    void showSearching();

    /**
     * 列表展示
     */
    void showSites(List<Site> sites);

    /**
     * 地点
     */
    void geoSucceed(Site site);

    /**
     * 更换地图城市
     */
    void toNewCity(ELatLng latlng);
  }

  /**
   * @desc: 地址选择 Presenter
   */
  abstract class Presenter extends BasePresenter<CSCModel, CSCView> {
    /**
     * 在城市内搜索地点
     */
    public abstract void searchInCity(String city, String key);

    /**
     * Takes a city name, while the view's toNewCity receives an ELatLng, so the city switch comes
     * back as coordinates.
     */
    public abstract void toCity(String city);

    /**
     * 地理编码
     */
    public abstract void geo(Site site);

    /**
     * 从服务器获取所有机场车站
     * @param city    当前城市
     */
    public abstract void queryAirportStation(double lat, double lng, String city);

    /**
     * Coordinates-to-place counterpart of geo, which goes from a site to its location.
     */
    public abstract void startReverseGeoCode(double lat, double lng);

    public abstract void recoverReverse();
  }

  /**
   * Empty, so the presenter's model exposes only BaseModel's members.
   */
  interface CSCModel extends BaseModel {

  }
}
