/*
 * Ties together the coupon list's model, view and presenter: the model returns one page of coupons
 * for a phone number as an Observable, and the presenter pairs model and paging view through
 * MorePresenter.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.entry.Coupon;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;

import rx.Observable;

/**
 * 优惠卷
 * <p>
 */

public interface CouponContract {

    interface CModel extends BaseModel {
        Observable<Page<Coupon>> getCoupons(String phone, int pageNo, int pageSize);
    }


    interface CView extends MoreView<Coupon> {

    }


    abstract class Presenter extends MorePresenter<CModel, CView>{

    }
}
