/*
 * Lays out booking a line trip. The model lists the passenger's valid coupons, prices a trip by
 * area, time and mileage, and creates the order from a ZxOrderRequest. The view reports loading
 * and a three-state price load, shows the chosen coupon against the budget or the preset price,
 * and learns of a created order through createSucceed.
 */
package com.garvoza.client.zhuanxian.contract;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;

import java.util.List;

import rx.Observable;

/**
 * Booking a line trip: coupons, the price of the chosen kind's area, and the new order.
 */
public interface ZhuanXianContract {

    interface ZXModel extends BaseModel {
        Observable<List<Coupon2>> queryValidCoupons();

        Observable<Budget> queryBudget(long areaId, int time, double mileage);

        Observable<Object> createOrder(ZxOrderRequest request);
    }

    interface ZXView extends BaseView {
        void showLoading();

        void dismissLoading();

        /**
         * 1 loading, 2 failed, 3 loaded.
         */
        void setLoadState(int state);

        /**
         * budget null: the line's preset price.
         */
        void showCashCoupon(Budget budget, Coupon2 coupon);

        void createSucceed();
    }

    abstract class Presenter extends BasePresenter<ZXModel, ZXView> {
        public abstract void queryCoupons();

        /**
         * Takes the area id and the two Sites, not the time and mileage that ZXModel.queryBudget
         * asks for.
         */
        public abstract void estimateThePrice(long areaId, Site start, Site end);

        public abstract void createOrder(ZxOrderRequest request);
    }
}
