package com.garvoza.client.freight.contract;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

import rx.Observable;

/**
 * 货源填写: the price of the route for the chosen truck type, after the member's coupon.
 */
public interface FreightContract {

    /**
     * An estimate begins with estimateBegin and ends with estimateSucceed or estimateFail.
     */
    interface FreightView extends BaseView {
        void estimateBegin();

        void estimateFail();

        void estimateSucceed(Budget budget, Coupon2 coupon);
    }

    interface FreightModel extends BaseModel {
        Observable<List<Coupon2>> getValidCoupons(long memberId);

        /**
         * distance in km (miles where the company counts miles), time in minutes.
         */
        Observable<Budget> getFreightPrice(long areaId, double distance, int time);
    }

    abstract class Presenter extends BasePresenter<FreightModel, FreightView> {
        public abstract void estimateThePrice(WayPoint startWay, WayPoint endWay, List<WayPoint> passWay);
    }
}
