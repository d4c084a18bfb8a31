/*
 * Ties the paged daijia order list together. The view takes pages of DJOrder through MoreView, the
 * presenter gets its paging from PagePresenter, and the model fetches one page from its number and
 * row count.
 */
package com.garvoza.client.daijia.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.PagePresenter;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;

import rx.Observable;

/**
 * 代驾订单列表
 */
public interface OrderDJContract {

    interface ODJView extends MoreView<DJOrder> {
    }

    abstract class Presenter extends PagePresenter<DJOrder, ODJModel, ODJView> {
    }

    interface ODJModel extends BaseModel {
        /**
         * One page of the logged-in passenger's orders.
         */
        Observable<Page<DJOrder>> queryOrders(int page, int rows);
    }
}
