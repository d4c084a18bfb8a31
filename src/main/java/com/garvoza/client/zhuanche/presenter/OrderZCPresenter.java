/*
 * Pages the zhuanche order list: queryPage is the only override and passes the page and row counts
 * straight to the model's queryOrders.
 */
package com.garvoza.client.zhuanche.presenter;

import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanche.contract.OrderZCContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import rx.Observable;

public class OrderZCPresenter extends OrderZCContract.Presenter {

    @Override
    protected Observable<Page<ZCOrder>> queryPage(int page, int rows) {
        return mModel.queryOrders(page, rows);
    }
}
