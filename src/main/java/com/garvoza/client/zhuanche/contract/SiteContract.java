/*
 * Contract for choosing places. The presenter loads hot spots near a position, the passenger's
 * history and saved addresses, and deletes or adds entries through a model whose calls return
 * Observables. It then hands the resulting lists to the view.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.base.entry.HistorySite;
import com.garvoza.client.base.entry.HotCity;
import com.garvoza.client.base.entry.HotSpotsTradingAreaListBean;
import com.garvoza.client.base.entry.MySite;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

public interface SiteContract {

    abstract class Presenter extends BasePresenter<SiteModel, SiteView> {

        public abstract void querylistHotSpots(Double lat, Double lng);

        public abstract void historyAll(Long passengerId);

        public abstract void deleteHistory(Long history);

        public abstract void getMyAllSite(Long passengerId, String appKey);

        public abstract void deleteMySite(Long passengerId, Long addressId, String appKey);

        public abstract void deleteMySiteAll(Long passengerId, String appKey);

        public abstract void addMySite(Long passengerId, String address, String addressDetail, String appKey, Double lat, Double lng);
    }


    /**
     * Each method has the same name and parameter list as a DjService endpoint, but declares the
     * payload type rather than the EmResult envelope. Because the parameters are boxed Long and
     * Double, a caller can pass null.
     */
    interface SiteModel extends BaseModel {
        Observable<List<HotCity>> querylistHotSpots(Double lat, Double lng);

        Observable<List<HistorySite>> historyAll(Long passengerId);

        Observable<Object> deleteHistory(Long history);

        Observable<List<MySite>> findAllSite(Long passengerId, String appKey);

        Observable<Object> deleteMySite(Long passengerId, Long addressId, String appKey);

        Observable<Object> deleteMySiteAll(Long passengerId, String appKey);

        Observable<Object> addMySite(Long passengerId, String address, String addressDetail, String appKey, Double lat, Double lng);
    }

    interface SiteView extends BaseView {
        void showHistorySites(List<HistorySite> historySites);

        /**
         * Takes no argument, so the view learns only that a delete finished, not which entry was
         * removed.
         */
        void deletHistory();

        /**
         * The model yields List<HotCity> but this takes List<HotSpotsTradingAreaListBean>, so the
         * presenter has to convert between the two before calling it.
         */
        void showHotSites(List<HotSpotsTradingAreaListBean> spotsTradingAreaListBeanList);

        void showMyAllSites(List<MySite> mySiteList);
    }
}
