/*
 * Contract for the paged rental order list: the view is a MoreView of RentOrder, and the model
 * fetches pages by member id and phone, page number and page size.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.rentcar.entry.RentOrder;

import rx.Observable;

/**
 * 租车订单列表
 */
public interface OrderManageContract {

    interface OrderMangeView extends MoreView<RentOrder> {
    }

    interface Model extends BaseModel {
        /**
         * One page of the passenger's rental orders.
         */
        Observable<Page<RentOrder>> queryOrders(long memberId, String phone, int page, int rows);
    }
}
