/*
 * Plugs ZCOrder into the shared paging types: a MoreView of orders, a PagePresenter typed over
 * this model and view, and a model that returns one Page per queryOrders call.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.PagePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import rx.Observable;

/**
 * 专车订单列表
 */
public interface OrderZCContract {

    interface OZCView extends MoreView<ZCOrder> {
    }

    /**
     * Left empty, because the paging behaviour comes from PagePresenter. This class only fixes its
     * type arguments.
     */
    abstract class Presenter extends PagePresenter<ZCOrder, OZCModel, OZCView> {
    }

    interface OZCModel extends BaseModel {
        /**
         * One page of the logged-in passenger's orders.
         */
        Observable<Page<ZCOrder>> queryOrders(int page, int rows);
    }
}
