/*
 * Runs the special-line booking screen: it picks a matching line for the chosen places, keeps the
 * valid coupons, estimates a price and creates the order. Price estimation is a chain:
 * estimateThePrice stores the area and starts a driving-route search. onGetDrivingRouteResult then
 * turns the first route into mMileage and mTravelTime, and getPrice asks the model for a budget
 * from those fields. The coupon query can also end in getPrice once a distance and time are known,
 * so either path can show the budget. onStart must run first, because it creates the route search
 * and reads the unit setting.
 */
package com.garvoza.client.zhuanxian.presenter;

import android.text.TextUtils;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Site;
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
import com.garvoza.client.zhuanxian.contract.ZhuanXianContract;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ZXPresenterImpl extends ZhuanXianContract.Presenter
        implements OnGetERoutePlanResultListener {

    private static final String TAG = "ZXPresenterImpl";

    /**
     * Created in onStart; while it is null, estimateThePrice skips the search.
     */
    private ERoutePlanSearch routeSearch;

    /**
     * Null until the first coupon query returns a list; estimateThePrice uses this to decide
     * whether to query.
     */
    private List<Coupon2> mCoupon2List;
    /**
     * Set only through setCoupon and passed to the view with each budget.
     */
    private Coupon2 mCoupon;

    private long mAreaId;
    /**
     * Both stay 0 until a route is found, and queryCoupons only prices when both are nonzero.
     */
    private double mMileage;
    private int mTravelTime;

    /**
     * Read from the "isMile" preference in onStart; when true, distance is converted to miles
     * instead of kilometres.
     */
    private boolean isMILE = false;

    // ================================ CASH COUPON ======================================

    public List<Coupon2> getAllCoupon() {
        return mCoupon2List;
    }

    /**
     * Returns null for an unloaded or empty list and for any index outside 0 to size-1.
     */
    public Coupon2 getCoupon(int index) {
        if (mCoupon2List != null && !mCoupon2List.isEmpty()) {
            if (index >= 0 && index < mCoupon2List.size()) {
                return mCoupon2List.get(index);
            }
        }
        return null;
    }

    public void setCoupon(Coupon2 coupon) {
        mCoupon = coupon;
    }

    // ============================ FIND CITY LINE ======================================

    public CityLine findDefaultLine(ArrayList<CityLine> lines,
                                    String city, String address) {

        if (lines == null || lines.isEmpty()) {
            return null;
        }

        // Only both empty returns early; if just one is empty the loop still runs, and that empty
        // value only matches an equally empty field.
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(address)) {
            return null;
        }
        CityLine match = null;
        for (CityLine line : lines) {
            // && binds tighter than ||, so a line matches when its start pair or its end pair
            // equals the given address and city; the first such line in list order is returned.
            if (line.startAddress.equals(address) && line.startCity.equals(city) ||
                    (line.endAddress.equals(address) && line.endCity.equals(city))) {
                match = line;
                break;
            }

        }
        return match;
    }

    public CityLine findLine(ArrayList<CityLine> lines,
                             String mStartCity,
                             String mStartAddress,
                             String mEndCity,
                             String mEndAddress) {
        if (lines == null || lines.isEmpty()) {
            return null;
        }

        if (TextUtils.isEmpty(mStartCity) || TextUtils.isEmpty(mStartAddress)
                || TextUtils.isEmpty(mEndCity) || TextUtils.isEmpty(mEndAddress)) {
            return null;
        }

        CityLine match = null;
        for (CityLine line : lines) {

            // The reversed direction is tested first for each line, but the first line in list
            // order matching either direction wins. TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(line.startCity, mEndCity)
                    && TextUtils.equals(line.startAddress, mEndAddress)
                    && TextUtils.equals(line.endAddress, mStartAddress)
                    && TextUtils.equals(line.endCity, mStartCity)) {

                match = line;
                break;
            }
            if (TextUtils.equals(line.startCity, mStartCity)
                    && TextUtils.equals(line.startAddress, mStartAddress)
                    && TextUtils.equals(line.endAddress, mEndAddress)
                    && TextUtils.equals(line.endCity, mEndCity)) {
                match = line;
                break;
            }
        }
        return match;
    }

    // ============================== LIFE CYCLE ======================================

    @Override
    public void onStart() {
        isMILE = App.getMyPreferences().getBoolean("isMile", false);

        // Registers this presenter, so route results arrive in onGetDrivingRouteResult.
        routeSearch = ERoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    // ============================== QUERY COUPON ======================================

    @Override
    public void queryCoupons() {

        // Load state 1 is set when a request starts, 2 on failure and 3 when a result is shown,
        // here and in the price methods.
        mView.setLoadState(1);
        Observable<List<Coupon2>> observable = mModel.queryValidCoupons();
        mRxManager.add(observable.subscribe(new EObserver<List<Coupon2>>() {
            @Override
            public void onError(Throwable e) {
                mView.setLoadState(2);
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<Coupon2> list) {
                if (list == null) {
                    mView.setLoadState(2);
                } else {
                    mCoupon2List = list;
                    // With no route yet, the coupons are shown without a budget.
                    if (mMileage == 0 || mTravelTime == 0) {
                        mView.setLoadState(3);
                        mView.showCashCoupon(null, mCoupon);
                    } else {
                        // Prices with the stored mAreaId, which is the value from the last
                        // estimateThePrice call.
                        getPrice(mAreaId);
                    }
                }
            }
        }));
    }

    // ====================================== PRICE ========================================

    @Override
    public void estimateThePrice(long areaId, Site mStart, Site mEnd) {
        // On the first call the coupons are fetched too; the route is searched when both places are set.
        mAreaId = areaId;
        // A null list means the coupons have not loaded; the query runs, and the route search
        // still goes ahead when both places are set.
        if (mCoupon2List == null) {
            queryCoupons();
            if (mStart == null || mEnd == null) {
                return;
            }
        } else if (mStart == null || mEnd == null) {
            // When the coupons are already loaded and a place is missing, the view gets no budget
            // and the first coupon, or null for an empty list.
            mView.showCashCoupon(null,
                    mCoupon2List.isEmpty() ? null : mCoupon2List.get(0));
            return;
        }

        ELatLng sLatLng = site2LatLng(mStart);
        ELatLng eLatLng = site2LatLng(mEnd);
        EDrivingRoutePlanOption option = new EDrivingRoutePlanOption().from(sLatLng).to(eLatLng);
        if (routeSearch != null) {
            routeSearch.drivingSearch(option);
            mView.setLoadState(1);
        }
    }

    @Override
    public void onGetDrivingRouteResult(EDrivingRouteResult result) {
        if (result == null || !result.isSucceed()) {
            LogUtil.e(TAG, "estimateThePrice is fail");
            mView.setLoadState(2);
            return;
        }

        List<EDrivingRouteLine> list = result.getRouteLines();
        // An empty route list sets the failed load state and returns.
        if (list == null || list.isEmpty()) {
            mView.setLoadState(2);
            return;
        }

        EDrivingRouteLine route = list.get(0);
        // Distance is divided by 1000 for kilometres or by 1609.344 for miles, then passed to
        // CommonUtil.df with 2; for example, 16093.44 gives 16.09344 in kilometres or 10.0 in
        // miles before that step.
        double distance = route.getDistance();
        int minute = route.getDuration();

        if (isMILE) {
            //英里
            mMileage = CommonUtil.df(distance * 1.0 / 1609.344, 2);
        } else {
            mMileage = CommonUtil.df(distance * 1.0 / 1000, 2);
        }
        // Integer division by 60 truncates: 150 gives 2, and any value under 60 gives 0, which
        // later stops queryCoupons from pricing.
        mTravelTime = minute / 60;
        LogUtil.d(TAG, "distance -->" + mMileage + ", time -->" + mTravelTime);

        getPrice(mAreaId);
    }

    /**
     * The parameter shadows the field; callers pass the stored mAreaId, and the time and distance
     * come from the last route result.
     */
    private void getPrice(long mAreaId) {
        mView.setLoadState(1);
        Observable<Budget> observable = mModel.queryBudget(
                mAreaId, mTravelTime, mMileage);
        mRxManager.add(observable.subscribe(new EObserver<Budget>() {
            @Override
            public void onError(Throwable e) {
                mView.setLoadState(2);
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Budget budget) {
                if (budget != null) {
                    mView.setLoadState(3);
                    // The coupon shown with the budget is the one from setCoupon, which may be
                    // null.
                    mView.showCashCoupon(budget, mCoupon);
                } else {
                    mView.setLoadState(2);
                }
            }
        }));
    }

    // ===================================== CREATE ========================================

    @Override
    public void createOrder(ZxOrderRequest request) {
        // A null request returns without showing loading or calling the model.
        if (request == null) {
            return;
        }
        mView.showLoading();
        Observable<Object> observable = mModel.createOrder(request);
        mRxManager.add(observable.subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                mView.createSucceed();
            }
        }));
    }

    // ================================== OTHER FUNCTION =======================================

    private ELatLng site2LatLng(Site site) {
        // A null site gives a null point; estimateThePrice only reaches here once both sites are
        // non-null.
        return site == null ? null : new ELatLng(site.latitude, site.longitude);
    }

    @Override
    public void onDestroy() {
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        super.onDestroy();
    }
}
