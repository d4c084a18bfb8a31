/*
 * The contract's presenter calls queryPage, and this one passes page and rows straight to the
 * model's order query.
 */
package com.garvoza.client.paotui.presenter;

import com.garvoza.client.paotui.contract.OrderPTContract;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.lib.http.Page;

import rx.Observable;

public class OrderPTPresenter extends OrderPTContract.Presenter {

    @Override
    protected Observable<Page<PTOrder>> queryPage(int page, int rows) {
        return mModel.queryOrders(page, rows);
    }
}
