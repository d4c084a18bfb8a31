/*
 * Forwards each SiteContract call to the matching djService endpoint and wraps the result with io.
 * It adds or changes no values, so callers supply the member id and app key. The boxed Long and
 * Double arguments go to the service call as given, including null.
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.entry.HistorySite;
import com.garvoza.client.base.entry.HotCity;
import com.garvoza.client.base.entry.MySite;
import com.garvoza.client.zhuanche.api.Api;
import com.garvoza.client.zhuanche.contract.SiteContract;

import java.util.List;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

public class MySiteModel implements SiteContract.SiteModel {

    @Override
    public Observable<List<HotCity>> querylistHotSpots(Double lat, Double lng) {
        return io(Api.getInstance().djService.querylistHotSpots(lat, lng));
    }

    @Override
    public Observable<List<HistorySite>> historyAll(Long passengerId) {
        return io(Api.getInstance().djService.historyAll(passengerId));
    }

    @Override
    public Observable<Object> deleteHistory(Long history) {
        return io(Api.getInstance().djService.deleteHistory(history));
    }

    @Override
    public Observable<List<MySite>> findAllSite(Long passengerId, String appKey) {
        return io(Api.getInstance().djService.findAllSite(passengerId, appKey));
    }

    @Override
    public Observable<Object> deleteMySite(Long passengerId, Long addressId, String appKey) {
        return io(Api.getInstance().djService.deleteMySite(passengerId, addressId, appKey));
    }

    @Override
    public Observable<Object> deleteMySiteAll(Long passengerId, String appKey) {
        return io(Api.getInstance().djService.deleteMySiteAll(passengerId, appKey));
    }

    /**
     * address is the short name and addressDetail the full text. MyAdressFragment fills them from
     * Site.name and Site.address.
     */
    @Override
    public Observable<Object> addMySite(Long passengerId, String address, String addressDetail, String appKey, Double lat, Double lng) {
        return io(Api.getInstance().djService.addMySite(passengerId, address, addressDetail, appKey, lat, lng));
    }
}
