/*
 * Supplies the paged list of line orders: each requested page number and row count go straight to
 * the model's order query.
 */
package com.garvoza.client.zhuanxian.presenter;

import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanxian.contract.OrderZXContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

import rx.Observable;

public class OrderZXPresenter extends OrderZXContract.Presenter {

    @Override
    protected Observable<Page<ZXOrder>> queryPage(int page, int rows) {
        return mModel.queryOrders(page, rows);
    }
}
