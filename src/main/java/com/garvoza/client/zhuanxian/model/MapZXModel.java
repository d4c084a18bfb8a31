package com.garvoza.client.zhuanxian.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanxian.api.Api;
import com.garvoza.client.zhuanxian.contract.MapZXContract;
import com.garvoza.client.zhuanxian.entry.CityLine;

import rx.Observable;

import static com.garvoza.client.lib.http.RxSchedulers.io;

public class MapZXModel implements MapZXContract.MZXModel {

    /**
     * All lines (no key word) of the server the orders are sent from, as createOrder names it.
     */
    @Override
    public Observable<Page<CityLine>> queryLines(int page, int rows) {
        String serverUrl = Config.djHost.substring(0, Config.djHost.length() - 1);
        return io(Api.getInstance().zxService.queryLines(page, rows, null, serverUrl, Config.APP_KEY));
    }
}
