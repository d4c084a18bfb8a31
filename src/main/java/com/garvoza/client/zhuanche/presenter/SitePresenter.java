/*
 * Manages a passenger's saved sites, history sites and city hot spots. Each request is forwarded
 * to the model, and results or error messages go to the view. mModel and mView are cast to
 * SiteModel and SiteView for the site-specific calls. Adding a site, deleting one site and
 * deleting all saved sites each re-fetch the full saved list through getMyAllSite, so the view
 * always receives the whole list. Deleting a history entry only notifies the view through
 * deletHistory and does not re-fetch anything.
 */
package com.garvoza.client.zhuanche.presenter;

import com.garvoza.client.base.entry.HistorySite;
import com.garvoza.client.base.entry.HotCity;
import com.garvoza.client.base.entry.HotSpotsTradingAreaListBean;
import com.garvoza.client.base.entry.MySite;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.zhuanche.contract.SiteContract;

import java.util.ArrayList;
import java.util.List;

public class SitePresenter extends SiteContract.Presenter {

    @Override
    public void onStart() {

    }

    @Override
    public void deleteMySite(final Long passengerId, Long siteId, final String appKey) {
        mRxManager.add(((SiteContract.SiteModel) mModel).deleteMySite(passengerId, siteId, appKey)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        //删除成功
                        getMyAllSite(passengerId, appKey);
                    }
                })
        );
    }


    @Override
    public void deleteMySiteAll(final Long passengerId, final String appKey) {
        mRxManager.add(((SiteContract.SiteModel) mModel).deleteMySiteAll(passengerId, appKey)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        //删除成功
                        getMyAllSite(passengerId, appKey);
                    }
                })
        );
    }

    @Override
    public void addMySite(final Long passengerId, String name, String address, final String appKey, Double lon, Double lat) {
        mRxManager.add(((SiteContract.SiteModel) mModel).addMySite(passengerId, name, address, appKey, lon, lat)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        //添加成功
                        getMyAllSite(passengerId, appKey);
                    }
                })
        );
    }

    @Override
    public void getMyAllSite(Long passengerId, String appKey) {
        mRxManager.add(((SiteContract.SiteModel) mModel).findAllSite(passengerId, appKey)
                .subscribe(new EObserver<List<MySite>>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(List<MySite> zcSite) {
                        //刷新数据
                        ((SiteContract.SiteView) mView).showMyAllSites(zcSite);
                    }
                })
        );
    }

    @Override
    public void querylistHotSpots(Double cityId, Double lon) {
        //取热门信息
        mRxManager.add(((SiteContract.SiteModel) mModel).querylistHotSpots(cityId, lon)
                .subscribe(new EObserver<List<HotCity>>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(List<HotCity> hotCities) {
                        //刷新热门数据
                        if (hotCities.size() > 0) {
                            ((SiteContract.SiteView) mView).showHotSites(getHotList(hotCities));
                        } else
                            mView.showMsg("暂无任何商圈");

                    }
                })
        );
    }

    @Override
    public void historyAll(Long passengerId) {
        mRxManager.add(((SiteContract.SiteModel) mModel).historyAll(passengerId)
                .subscribe(new EObserver<List<HistorySite>>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(List<HistorySite> historySites) {
                        ((SiteContract.SiteView) mView).showHistorySites(historySites);
                    }
                })
        );
    }

    @Override
    public void deleteHistory(Long id) {
        mRxManager.add(((SiteContract.SiteModel) mModel).deleteHistory(id)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        //刷新数据
                        mView.deletHistory();
                    }
                })
        );
    }

    /**
     * Concatenates each city's trading-area list in city order. Example: cities with 2 and 3 areas
     * give 5 entries, with the first city's 2 first. An empty input gives an empty list.
     */
    public List<HotSpotsTradingAreaListBean> getHotList(List<HotCity> list) {
        List<HotSpotsTradingAreaListBean> hotList = new ArrayList<>();
        for (HotCity city : list) {
            hotList.addAll(city.getHotSpotsTradingAreaList());
        }
        return hotList;
    }

}
