/*
 * Supplies the paged list of a member's rent orders. The base page presenter calls queryPage for
 * each page, and each query uses the member id and phone that setIdAndPhone stored beforehand.
 */
package com.garvoza.client.rentcar.presenter;

import com.garvoza.client.base.base.PagePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.rentcar.contract.OrderManageContract;
import com.garvoza.client.rentcar.entry.RentOrder;

import rx.Observable;

public class OrderMangePresenter extends PagePresenter<RentOrder, OrderManageContract.Model, OrderManageContract.OrderMangeView> {
    private long memberId;
    private String phone;

    public void setIdAndPhone(long memberId, String phone) {
        this.memberId = memberId;
        this.phone = phone;
    }

    @Override
    protected Observable<Page<RentOrder>> queryPage(int page, int rows) {
        // Until setIdAndPhone runs, memberId is 0 and phone is null, and those are what get sent.
        return mModel.queryOrders(memberId, phone, page, rows);
    }
}
