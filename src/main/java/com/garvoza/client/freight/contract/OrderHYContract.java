/*
 * Ties the paged freight order list together: the presenter inherits its paging from PagePresenter
 * over HYOrder, the view receives pages through MoreView, and the model supplies each page as an
 * Observable.
 */
package com.garvoza.client.freight.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.PagePresenter;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;

import rx.Observable;

/**
 * 货运订单列表
 */
public interface OrderHYContract {

    interface OHYView extends MoreView<HYOrder> {
    }

    abstract class Presenter extends PagePresenter<HYOrder, OHYModel, OHYView> {
    }

    interface OHYModel extends BaseModel {
        /**
         * One page of the logged-in passenger's orders.
         */
        Observable<Page<HYOrder>> queryOrders(int page, int rows);
    }
}
