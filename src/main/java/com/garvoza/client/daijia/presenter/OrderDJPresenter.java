/*
 * Supplies the paging base presenter with its data source: each page and row count is handed
 * unchanged to the model's order query.
 */
package com.garvoza.client.daijia.presenter;

import com.garvoza.client.daijia.contract.OrderDJContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.http.Page;

import rx.Observable;

public class OrderDJPresenter extends OrderDJContract.Presenter {

    @Override
    protected Observable<Page<DJOrder>> queryPage(int page, int rows) {
        return mModel.queryOrders(page, rows);
    }
}
