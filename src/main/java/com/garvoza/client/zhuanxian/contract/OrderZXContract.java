/*
 * Shapes the passenger's line order list: the model returns one page of ZXOrder for a page number
 * and row count, the abstract presenter takes its paging from PagePresenter, and the view receives
 * pages through MoreView.
 */
package com.garvoza.client.zhuanxian.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.PagePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

import rx.Observable;

/**
 * 专线订单列表
 */
public interface OrderZXContract {

    interface OZXView extends MoreView<ZXOrder> {
    }

    abstract class Presenter extends PagePresenter<ZXOrder, OZXModel, OZXView> {
    }

    interface OZXModel extends BaseModel {
        /**
         * One page of the logged-in passenger's line orders.
         */
        Observable<Page<ZXOrder>> queryOrders(int page, int rows);
    }
}
