/*
 * Supplies the paged list of city lines: each requested page number and row count go straight to
 * the model's line query.
 */
package com.garvoza.client.zhuanxian.presenter;

import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanxian.contract.MapZXContract;
import com.garvoza.client.zhuanxian.entry.CityLine;

import rx.Observable;

public class MapZXPresenter extends MapZXContract.Presenter {

    @Override
    protected Observable<Page<CityLine>> queryPage(int page, int rows) {
        return mModel.queryLines(page, rows);
    }
}
