/*
 * Binds the errand order list to the generic PagePresenter and MoreView with PTOrder as the item
 * type. The only part that belongs to this list is the model's queryOrders, which fetches one page
 * of a given size.
 */
package com.garvoza.client.paotui.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.PagePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.paotui.entry.PTOrder;

import rx.Observable;

/**
 * 跑腿订单列表
 */
public interface OrderPTContract {

    interface OPTView extends MoreView<PTOrder> {
    }

    abstract class Presenter extends PagePresenter<PTOrder, OPTModel, OPTView> {
    }

    interface OPTModel extends BaseModel {
        /**
         * One page of the logged-in passenger's orders.
         */
        Observable<Page<PTOrder>> queryOrders(int page, int rows);
    }
}
