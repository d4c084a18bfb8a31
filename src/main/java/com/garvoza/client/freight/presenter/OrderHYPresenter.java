/*
 * Supplies PagePresenter with each requested page by forwarding page and rows unchanged to the
 * model's order query.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.freight.contract.OrderHYContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.http.Page;

import rx.Observable;

public class OrderHYPresenter extends OrderHYContract.Presenter {

    @Override
    protected Observable<Page<HYOrder>> queryPage(int page, int rows) {
        return mModel.queryOrders(page, rows);
    }
}
