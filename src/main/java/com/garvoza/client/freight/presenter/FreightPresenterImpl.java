/*
 * Estimates a freight price for a route. estimateThePrice turns the start, end and via points into
 * coordinates and starts a driving route search, whose result arrives in onGetDrivingRouteResult.
 * That callback takes the first route line, converts metres to miles or kilometres and seconds to
 * minutes, and passes them to getPrice. getPrice loads the member's valid coupons if none are
 * cached, then asks the model for the price and gives the view the budget with the selected
 * coupon. onStart must run before estimateThePrice, because it creates the route search and reads
 * the unit setting.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.freight.contract.FreightContract;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteLine;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRoutePlanOption;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteResult;
import com.garvoza.client.lib.mapapi.search.route.ERoutePlanSearch;
import com.garvoza.client.lib.mapapi.search.route.OnGetERoutePlanResultListener;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class FreightPresenterImpl extends FreightContract.Presenter implements OnGetERoutePlanResultListener{

    private static final String TAG = "FreightPresenterImpl";

    /**
     * Its area id goes with every price request; while it is null getPrice returns and the view
     * gets neither a result nor a failure.
     */
    private FreightType freightType; //选择的车型

    private ERoutePlanSearch routeSearch;

    /**
     * Read from preferences in onStart; it decides whether route metres are divided by 1609.344
     * (miles) or by 1000 (kilometres).
     */
    private boolean isMILE = false; //是否英里

    /**
     * Not used in any calculation here; it is only handed back to the view with each successful
     * budget.
     */
    private Coupon2 mCoupon;    //优惠券


    public void setFreightType(FreightType freightType) {
        this.freightType = freightType;
    }


    /**获取所有优惠券*/
    public List<Coupon2> getAllCoupon() {
        // Returns null until a coupon query has succeeded.
        return coupon2List;
    }

    /**获取折扣券*/
    public Coupon2 getCoupon(int position) {
        // Returns null for a null or empty list and for any position outside 0..size-1, e.g.
        // position 3 on a list of three coupons.
        if (coupon2List != null && !coupon2List.isEmpty()) {
            if (position >= 0 && position < coupon2List.size()) {
                return coupon2List.get(position);
            }
        }
        return null;
    }

    public void setCoupon(Coupon2 mCoupon) {
        this.mCoupon = mCoupon;
    }


    @Override
    public void onStart() {
        // Read on every start, so a changed unit setting applies from the next onStart.
        isMILE = App.getMyPreferences().getBoolean("isMile", false);
        routeSearch = ERoutePlanSearch.newInstance();
        // Route results are delivered to onGetDrivingRouteResult on this presenter.
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void estimateThePrice(WayPoint startWay, WayPoint endWay, List<WayPoint> passWay) {
        // A missing endpoint ends the call with only a log line; the view is not told.
        if (startWay == null || endWay == null) {
            LogUtil.d(TAG, "startWay or endWay is null");
            return;
        }
        ELatLng from = way2LatLng(startWay);
        ELatLng to = way2LatLng(endWay);
        List<ELatLng> passBy = new ArrayList<>();
        // Via points keep their order, and an absent list gives an empty pass-by list.
        if (passWay != null && !passWay.isEmpty()) {
            for (WayPoint point : passWay) {
                passBy.add(way2LatLng(point));
            }
        }
        EDrivingRoutePlanOption drivingRoutePlanOption = new EDrivingRoutePlanOption()
                .from(from).passBy(passBy).to(to);
        // If onStart has not run, no search is sent and estimateBegin is not shown.
        if (routeSearch != null) {
            routeSearch.drivingSearch(drivingRoutePlanOption);
            mView.estimateBegin();
        }
    }

    /**
     * Coupon cache: null means not loaded yet, and getPrice uses that to decide whether to query
     * coupons first.
     */
    private List<Coupon2> coupon2List;
    private void queryValidCoupons(double mileage, int time) {
        // Falls back to 0 when no member id is stored.
        long memberID = App.getMyPreferences().getLong("memberID", 0L);
        Observable<List<Coupon2>> validCoupons = ((FreightContract.FreightModel) mModel).getValidCoupons(memberID);
        mRxManager.add(validCoupons.subscribe(new EObserver<List<Coupon2>>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
                mView.estimateFail();
            }

            @Override
            public void onNext(List<Coupon2> o) {
                // The list is cached before the price is requested, so later estimates skip the
                // coupon query. A null list fails the estimate and leaves the cache null, so the
                // next estimate queries again.
                if (o != null) {
                    coupon2List = o;
                    getFreightPrice(mileage, time);
                } else {
                    mView.estimateFail();
                }
            }
        }));
    }

    private ELatLng way2LatLng(WayPoint way) {
        if (way == null) return null;
        return new ELatLng(way.lat, way.lng);
    }

    private void getPrice(double distance, int time) {
        if (freightType == null) return;
        //1、查询可用优惠券
        if   (coupon2List == null) {
            queryValidCoupons(distance, time);
        } else {
            //2、获取运费
            getFreightPrice(distance, time);
        }
    }

    /**获取运费*/
    private void getFreightPrice(double distance, int time) {
        // freightType was checked non-null in getPrice before this runs.
        mRxManager.add(((FreightContract.FreightModel) mModel).getFreightPrice(freightType.areaId,
                distance, time).subscribe(new EObserver<Budget>() {
            @Override
            public void onError(Throwable e) {
                mView.estimateFail();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Budget budget) {
                if (budget != null) {
                    mView.estimateSucceed(budget, mCoupon);
                } else {
                    mView.estimateFail();
                    LogUtil.e(TAG, "budget is null");
                }
            }
        }));
    }




    @Override
    public void onGetDrivingRouteResult(EDrivingRouteResult result) {
        // A null or unsuccessful result fails the estimate.
        if (result == null || !result.isSucceed()) {
            LogUtil.e(TAG, "estimateThePrice is fail");
            mView.estimateFail();
        } else {
            List<EDrivingRouteLine> routeLines = result.getRouteLines();
            if (routeLines == null || routeLines.isEmpty()) {
                LogUtil.e(TAG, "estimateThePrice is fail");
                mView.estimateFail();
                return;
            }
            // Only the first route line is priced.
            EDrivingRouteLine routeLine = routeLines.get(0);
            double distance = routeLine.getDistance(); //米
            int time = routeLine.getDuration(); //秒
            if (isMILE) {
                // Example: 16093.44 m gives 16093.44 / 1609.344 = 10 miles, or 16.09344 km in the
                // other branch, before CommonUtil.df with 2.
                distance = CommonUtil.df(distance*1.0/1609.344, 2); //英里
            } else {
                distance = CommonUtil.df(distance*1.0 / 1000, 2); //千米
            }
            // Integer division drops the remainder, so 1799 s becomes 29 minutes.
            time = time / 60;// 响应的数值是秒 。 所以要转成分钟
            LogUtil.d(TAG, "distance -->" + distance + ", time -->" + time);
            getPrice(distance, time);
        }
    }
}
