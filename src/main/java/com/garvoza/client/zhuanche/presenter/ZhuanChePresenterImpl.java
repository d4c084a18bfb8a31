/*
 * Presenter for a car-booking screen that loads its data in a chain, estimates prices, creates
 * orders and runs prepayment. After init, coupons load first, then car types, then common phrases
 * and the first price estimate. An estimate gets distance and duration from an asynchronous
 * driving-route search and then asks the server for a price for each car held by the view's
 * adapter. An incremented estimateId lets replies from superseded estimates be dropped. onStart
 * must run before any estimate or airport/station search, because the route search and geocoder
 * are created there, and init must run before payment because the pay dialog needs its activity.
 */
package com.garvoza.client.zhuanche.presenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Like;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.entry.XEventLike;
import com.garvoza.client.base.view.PayDialog;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.search.geocode.EGeoCoder;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseGeoCodeOption;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseGeoCodeResult;
import com.garvoza.client.lib.mapapi.search.geocode.OnGetEGeoCoderResultListener;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteLine;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRoutePlanOption;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteResult;
import com.garvoza.client.lib.mapapi.search.route.ERoutePlanSearch;
import com.garvoza.client.lib.mapapi.search.route.OnGetERoutePlanResultListener;
import com.garvoza.client.lib.pay.Payer;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.rxbus.Subscribe;
import com.garvoza.client.lib.rxbus.ThreadMode;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.adapter.ZCCarAdapter;
import com.garvoza.client.zhuanche.contract.ZhuanCheContract;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.CreateResult;
import com.garvoza.client.zhuanche.entry.ZCBudget;

import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the listener for route-plan results, Alipay results and reverse-geocode results, so the
 * asynchronous replies of all three arrive in methods of this class.
 */
public class ZhuanChePresenterImpl extends ZhuanCheContract.Presenter implements OnGetERoutePlanResultListener,
        Payer.OnAlipayListener, OnGetEGeoCoderResultListener {

    private static final String TAG = "ZhuanChePresenterImpl";

    /**
     * Created in onStart; while it is null, queryPrice returns early without telling the view an
     * estimate began.
     */
    private ERoutePlanSearch routeSearch;
    /**
     * Created in onStart; while it is null, searchInCity returns without a search, so the view
     * gets no result.
     */
    private EGeoCoder geoCoder;

    public String timeZone;//时区 String类型，例+08:00
    /**
     * Also passed to queryCarType, so it chooses which car types are shown.
     */
    public long companyId;//订单所属公司id
    public String companyName;//订单所属公司名称


    /**
     * Distance of the latest estimate, in kilometres or miles as chosen by isMILE; 0 when no route
     * was searched. createOrder sends it, so an order carries the figures of the last estimate.
     */
    private double mMileage;
    /**
     * Duration of the latest estimate in whole minutes, rounded up in onGetDrivingRouteResult;
     * sent with the order.
     */
    private int mTime;
    /**
     * Passed both to getpriceId and to the price query, so it changes which price id each car
     * uses.
     */
    private String queryStr;

    /**
     * Requested start in milliseconds; getPrice uses the current time when it is 0 or less and
     * sends seconds.
     */
    public long startTime;

    /**
     * Read from the "isMile" preference in onStart; it decides whether route metres are divided
     * into miles or kilometres.
     */
    private boolean isMILE = false;

    /**
     * Reset to 0 at each getPrice and incremented only for non-null replies of the current
     * estimate, so estimateSucceed fires once every car has a price.
     */
    private int count;//估价回调次数
    /**
     * Numbers the estimates (each queryPrice); a price reply of an earlier one, which a new car
     * list or route replaced, is dropped.
     */
    private int estimateId;

    public List<Coupon2> mCoupon2s;//优惠券
    public Coupon2 mCoupon;
    /**
     * Set back to 0 by resetCoupon when coupons remain after the used one is removed.
     */
    public int couponIndex;
    /**
     * Comma-joined phrase texts, filled by queryLikes or replaced by an XEventLike, and sent with
     * the order; whichever of the two arrives last wins.
     */
    public String likeStr;


    /**
     * Set in init; the pay dialog and the WeChat and Alipay paths return early while it is null.
     */
    private Activity activity;
    /**
     * Remembers which search was last requested, because the geocode reply carries no type; if two
     * searches overlap, both replies are read as the later type.
     */
    private int search_type;
    private static final int SEARCH_AIRPORT = 1;
    private static final int SEARCH_STATION = 2;
    public Site fromSite;
    public Site toSite;
    public Site tempSite;
    /**
     * Cached results; once set, queryAirport and queryTrainStation answer from them without
     * searching again.
     */
    public Site airportSite;
    public Site stationSite;

    @Override
    public void onStart() {
        // Read here so the unit is fixed before any route result arrives.
        isMILE = App.getMyPreferences().getBoolean("isMile",false);
        // Needed for setLike to receive XEventLike; onDestroy unregisters it.
        RxBus.getDefault().register(this);

        //获取估价工具类
        routeSearch = ERoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);

        geoCoder = EGeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }


    /**
     * Returns null for a null or empty list or an index outside it; for example, index 3 with
     * three coupons gives null.
     */
    public Coupon2 getCoupon(int couponIndex) {
        if (mCoupon2s == null || mCoupon2s.isEmpty()) {
            return null;
        }
        if (couponIndex >= 0 && couponIndex < mCoupon2s.size()) {
            return mCoupon2s.get(couponIndex);
        }
        return null;
    }

    public void setCoupon(Coupon2 coupon) {
        mCoupon = coupon;
    }

    /**
     * With no coupon selected only couponType is set to -2; resetCoupon clears the other coupon
     * fields.
     */
    public void setCoupon2Car(CarTypeBean car) {
        if (mCoupon != null) {
            car.couponType = mCoupon.couponType;
            car.couponMoney = mCoupon.couponMoney;
            car.couponDiscount = mCoupon.couponDiscount;
            car.couponId = mCoupon.couponId;
        } else {
            car.couponType = -2;
        }
    }

    /**
     * Removes the used coupon from the list so it cannot be offered again, clears the selection
     * and the car's coupon fields, and either points couponIndex back at the first coupon or tells
     * the view none are left.
     */
    public void resetCoupon(CarTypeBean car) {
        if (mCoupon != null && mCoupon2s != null
                && mCoupon2s.size() > 0 && mCoupon2s.contains(mCoupon)) {
            mCoupon2s.remove(mCoupon);
        }
        mCoupon = null;

        if (mCoupon2s != null && mCoupon2s.size() > 0) {
            car.couponType = -2;
            car.couponMoney = 0;
            car.couponDiscount = 0;
            car.couponId = null;
            couponIndex = 0;
        } else {
            car.couponType = -2;
            car.couponMoney = 0;
            car.couponDiscount = 0;
            car.couponId = null;
            mView.noMoreCoupon();
        }
    }

    public void queryAirport() {
        // Set before the search because the type is read only later, in the geocode callback.
        search_type = SEARCH_AIRPORT;
        if (airportSite != null) {
            mView.searchResult(airportSite, SEARCH_AIRPORT);
        } else {
            searchInCity("airport");
        }
    }

    public void queryTrainStation() {
        search_type = SEARCH_STATION;
        if (stationSite != null) {
            mView.searchResult(stationSite, SEARCH_STATION);
        } else {
            searchInCity("train_station");
        }
    }

    /**
     * Searches around the location stored in preferences with the given keyword, passing a radius
     * of 50000; the reply comes back in onGetReverseGeoCodeResult.
     */
    private void searchInCity(String type) {
        if (TextUtils.isEmpty(type)) {
            LogUtil.e(TAG, "keyword is empty!");
            return;
        }
        float lat;
        float lng;

        SharedPreferences prefs = App.getMyPreferences();
        lat = prefs.getFloat("lat", 0);
        lng = prefs.getFloat("lng", 0);

        // A stored coordinate of 0 is taken as "no location known", so nothing is searched.
        if (lat == 0 || lng == 0 || null == geoCoder) {
            return;
        }
        EReverseGeoCodeOption option = new EReverseGeoCodeOption()
                .location(lat, lng)
                .setKeyWorld(type)
                .setRadius(50000);
        geoCoder.reverseGeoCode(option);
    }


    /**
     * Delivered by RxBus on the main thread; a null event leaves likeStr unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setLike(XEventLike xEvent) {
        if (null != xEvent) {
            likeStr = xEvent.likeStr;
        }
    }

    public void setQueryStr(String s) {
        queryStr = s;
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        queryCoupon();
    }

    @Override
    public void queryPrice() {
        // Incremented before any check, so replies still due from the previous estimate are
        // ignored even if this call returns early.
        estimateId++;

        // With both sites known, the price waits for the route callback; otherwise it is asked for
        // at once with distance 0 and time 0.
        if (fromSite != null && toSite != null) {
            if(routeSearch == null){
                return;
            }
            ELatLng from = site2LatLng(fromSite);
            ELatLng to = site2LatLng(toSite);
            EDrivingRoutePlanOption option = new EDrivingRoutePlanOption().from(from).to(to);
            routeSearch.drivingSearch(option);
            mView.estimateBegin();
        } else {
            mView.estimateBegin();
            getPrice(0, 0, startTime, timeZone);
        }
    }


    /**
     * Stores the sites only when both are non-null; if either is null, the fields keep their old
     * values and the price is asked for with zero distance.
     */
    public void queryPrice(Site fromSite, Site toSite) {
        estimateId++;

        if (fromSite != null && toSite != null) {
            if(routeSearch == null){
                return;
            }
            this.fromSite = fromSite;
            this.toSite = toSite;
            ELatLng from = site2LatLng(fromSite);
            ELatLng to = site2LatLng(toSite);
            EDrivingRoutePlanOption option = new EDrivingRoutePlanOption().from(from).to(to);
            routeSearch.drivingSearch(option);
            mView.estimateBegin();
        } else {
            mView.estimateBegin();
            getPrice(0, 0, startTime, timeZone);
        }
    }


    /**
     * Joins phrase texts with commas and removes the trailing comma, e.g. ["Quiet","AC"] gives
     * "Quiet,AC"; an empty list leaves likeStr unchanged, and errors are only printed.
     */
    private void queryLikes() {
        mRxManager.add(mModel.queryLikes().subscribe(new EObserver<List<Like>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<Like> likes) {
                if (null == likes) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (Like like : likes) {
                    sb.append(like.text).append(",");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    likeStr = sb.toString();
                }
            }
        }));
    }

    /**
     * First step of loading: an error or a null list reports initFail and skips the car query,
     * while an empty list still goes on to load cars.
     */
    private void queryCoupon() {
        mRxManager.add(mModel.queryCoupon().subscribe(new EObserver<List<Coupon2>>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
                mView.initFail();
            }

            @Override
            public void onNext(List<Coupon2> coupon2s) {
                if (coupon2s == null) {
                    mView.initFail();
                } else {
                    mCoupon2s = coupon2s;
                    /**
                     * 获取车型列表信息
                     */
                    queryCar();
                }
            }
        }));
    }



    /**
     * Besides the arguments, sends the mileage and minutes of the last estimate and the phrases,
     * time zone and company held by this presenter; the reply's prePay flag chooses between
     * opening the order and showing the payment dialog.
     */
    public void createOrder(Site from, Site to, String useCarTime,
                            long useTime, String passenger, String passengerPhone, String remark,
                            long airportId, String flightNumber, double lat, double lng,
                            String fellowPassengers, String mobiles, String flightCompany) {
        mView.showLoading();
        mRxManager.add(mModel.createOrder(
                from,
                to,
                useCarTime,
                useTime,
                mMileage,
                mTime,
                passenger,
                passengerPhone,
                remark,
                airportId,
                flightNumber,
                lat,
                lng,
                fellowPassengers,
                likeStr,
                mobiles,
                flightCompany,
                timeZone,
                companyId,
                companyName)
                .subscribe(new EObserver<CreateResult>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(CreateResult result) {
                        mView.dismissLoading();
                        if (result == null) {
                            mView.showMsg(App.getMyString(R.string.data_error));
                            return;
                        }
                        if (!result.prePay) {
                            mView.toOrder();
                        } else {
                            prePay(result);
                        }
                    }
                }));

    }


    /**
     * Offers only the methods the order result allows, with balance always offered; pay types 1–5
     * map to WeChat, Alipay, sign, balance and UnionPay, and any other value does nothing.
     */
    private void prePay(final CreateResult result) {

        if (result == null || activity == null) {
            LogUtil.e(TAG, "result is null or activity is null");
            return;
        }
        new PayDialog.Builder(activity)
                .setAliPay(result.aliPay)
                .setWxPay(result.weixinPay)
                .setBalance(true)
                .setOverdraw(result.overdraw)
                .setUnion(result.unionPay)
                .setCancelOutside(true)
                .setPayMoney(result.budgetPay)
                .setPayClickListener(new PayDialog.OnPayClickListener() {
                    @Override
                    public void toPay(int payType) {
                        switch (payType) {
                            case 1:
                                wxPrePay(result.orderGroupId, result.budgetPay, result.groupType);
                                break;
                            case 2:
                                alipayPrePay(result.orderGroupId, result.budgetPay, result.groupType);
                                break;
                            case 3:
                                balanceOrSignPrepay(result.orderGroupId, "sign", result.groupType);
                                break;
                            case 4:
                                balanceOrSignPrepay(result.orderGroupId, "balance", result.groupType);
                                break;
                            case 5:
                                unionPay(result.orderGroupId, result.budgetPay, result.groupType);
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Gets WeChat payment parameters from the server and hands them to Payer with the
     * "zhuanche_perpay" tag; this presenter passes no callback, so this path does not call toOrder
     * here.
     */
    private void wxPrePay(long orderGroupId, double budgetPay, String groupType) {
        if (activity == null) {
            LogUtil.e(TAG, "activity is null");
            return;
        }
        mView.showLoading();
        mRxManager.add(mModel.wxPrePay(orderGroupId, budgetPay, groupType)
                .subscribe(new EObserver<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        mView.dismissLoading();
                        new Payer().wxPay(activity, jsonObject, "zhuanche_perpay");
                    }
                }));

    }

    /**
     * Passes this presenter as the listener, so the Alipay outcome comes back through payResult.
     */
    private void alipayPrePay(long orderGroupId, double budgetPay, String groupType) {
        if (activity == null) {
            LogUtil.e(TAG, "activity is null");
            return;
        }
        mView.showLoading();
        mRxManager.add(mModel.alipayPrePay(orderGroupId, budgetPay, groupType)
                .subscribe(new EObserver<PayInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(PayInfo payInfo) {
                        mView.dismissLoading();
                        if (payInfo != null) {
                            new Payer().alipay(activity, payInfo.url, ZhuanChePresenterImpl.this);
                        } else {
                            MToast.showToast(App.getInstance(), R.string.data_error);
                        }
                    }
                }));
    }

    /**
     * Payment happens on the server with no client payment SDK, so a successful reply is taken as
     * paid and the order is opened at once.
     */
    private void balanceOrSignPrepay(long orderGroupId, String payType, String groupType) {
        mView.showLoading();
        mRxManager.add(mModel.balanceOrSignPrepay(orderGroupId, payType, groupType)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.dismissLoading();
                        mView.showMsg(App.getMyString(R.string.pay_succeed));
                        mView.toOrder();
                    }
                }));
    }

    /**
     * The server's reply string is handed directly to the UnionPay payer.
     */
    private void unionPay(long orderGroupId, double budgetPay, String groupType) {
        mView.showLoading();
        mRxManager.add(mModel.unionPrePay(orderGroupId, budgetPay, groupType)
                .subscribe(new EObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(String payInfo) {
                        mView.dismissLoading();
                        Payer.payUnionPay(activity, payInfo);
                    }
                }));
    }

    /**
     * Only the first car gets a count of 1 and the selected coupon. showAllCar must run before
     * queryPrice because getPrice reads the cars back from the view's adapter.
     */
    private void queryCar() {

        mRxManager.add(mModel.queryCarType(companyId).subscribe(new EObserver<List<CarTypeBean>>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
                mView.initFail();
            }

            @Override
            public void onNext(List<CarTypeBean> cars) {
                if (cars == null || cars.isEmpty()) {
                    mView.initFail();
                } else {
                    CarTypeBean car = cars.get(0);
                    car.carNumber = 1;
                    if (mCoupon != null) { //车型查询成功之后，将优惠券设置给车型
                        car.couponType = mCoupon.couponType;
                        car.couponMoney = mCoupon.couponMoney;
                        car.couponDiscount = mCoupon.couponDiscount;
                        car.couponId = mCoupon.couponId;
                    }
                    mView.showAllCar(cars);
                    /**
                     * 查询完车型，并且显示成功后 在查询常用语
                     */
                    queryLikes();
                    /**
                     * 获取车型，查询完毕后，去查询价格
                     */
                    queryPrice();
                }
            }
        }));
    }


    /**
     * Returns null for a null site.
     */
    private ELatLng site2LatLng(Site point) {
        ELatLng pt = null;
        if (null == point) {
            return null;
        }
        pt = new ELatLng(point.latitude, point.longitude);
        return pt;
    }

    /**
     * Sends one price request per car in the adapter and writes each reply into that car. Replies
     * are matched to the estimate by the snapshot of estimateId, so, for three cars,
     * estimateSucceed fires after the third non-null reply of the current estimate only. The
     * startTime here is the parameter, so replacing it with the current time does not change the
     * field.
     */
    private void getPrice(double distance, int time, Long startTime, String timeZone) {
        ZCCarAdapter carAdapter = mView.getCarAdapter();
        if (carAdapter == null) {
            LogUtil.e(TAG, "get car adapter is null");
            return;
        }
        List<CarTypeBean> cars = carAdapter.getAllCar();
        if (cars == null || cars.isEmpty()) {
            LogUtil.e(TAG, "cars is null or empty");
            return;
        }
        // Zero or negative means "now"; the value is divided by 1000 below, so the server gets
        // seconds.
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        }
        mMileage = distance;
        mTime = time;
        count = 0;
        final int estimate = estimateId;
        for (final CarTypeBean car : cars) {
            // Taken from the same list the loop runs over, so the success count matches the number
            // of requests.
            final int carCount = cars.size();
            long newPriceId = car.getpriceId(queryStr);
            final CarTypeBean carTemp = car;
            mRxManager.add(mModel.queryPrice(newPriceId, queryStr, mTime, mMileage, startTime / 1000, timeZone)
                    .subscribe(new EObserver<ZCBudget>() {
                        @Override
                        public void onError(Throwable e) {
                            // Drops errors from an estimate that a newer queryPrice replaced, so
                            // they cannot mark the new estimate failed.
                            if (estimate != estimateId) return;
                            mView.estimateFail();
                            mView.showMsg(ExceptionUtil.message(e));
                        }

                        @Override
                        public void onNext(ZCBudget budget) {
                            // Same check for prices, so a late reply cannot overwrite a newer
                            // price or advance count.
                            if (estimate != estimateId) return;
                            if (null != budget) {

                                carTemp.money = budget.money;
                                carTemp.startPrice = budget.startPrice;
                                carTemp.mileagePrice = budget.mileagePrice;
                                carTemp.travelTimePrice = budget.travelTimePrice;
                                carTemp.pay_detail = budget.pay_detail;

                                carTemp.newAreaId = budget.newAreaId;

                                carTemp.time = budget.time;
                                carTemp.mileage = budget.mileage;

                                LogUtil.d(TAG, carTemp.typeName + ": newAreaId-->" + car.newAreaId + ",money-->" + carTemp.money);

                                count++;
                                if (count == carCount) {
                                    LogUtil.d(TAG, "get price succeed");
                                    mView.estimateSucceed();
                                }
                            } else {
                                mView.estimateFail();
                            }
                        }
                    }));
        }
    }


    @Override
    public void onGetDrivingRouteResult(EDrivingRouteResult result) {
        // A failed search or one with no route lines ends the estimate as failed, and no price is
        // asked for.
        if (null == result || !result.isSucceed()) {
            LogUtil.e(TAG, "estimateThePrice is fail");
            //No eDriectionLineResult obtained.
            mView.estimateFail();
            return;
        }

        List<EDrivingRouteLine> routeLines = result.getRouteLines();
        if (null == routeLines || routeLines.isEmpty()) {
            mView.estimateFail();
            return;
        }
        // Only the first route line is used.
        EDrivingRouteLine routeLine = routeLines.get(0);
        //获取起点到终点距离
        double distance = routeLine.getDistance();
        //获取起点到终点时间
        int time = routeLine.getDuration();
        double mileage;
        //不同地区设置不同的计算方式
        if(isMILE){
            mileage = CommonUtil.df(distance * 1d / 1609.344, 2);
        }else {
            mileage = CommonUtil.df(distance * 1d / 1000, 2);
        }
        // Adding 59 before the integer division rounds seconds up to whole minutes: 61 s gives
        // 120/60 = 2, 60 s gives 1, and 0 s gives 0.
        time += 59;
        int minutes = (time / 60);
        LogUtil.d(TAG, "distance -->" + mileage + ", time -->" + minutes);
        getPrice(mileage, minutes, startTime, timeZone);

    }


    @Override
    public void payResult(String resultCode) {
        int text = Payer.getAlipayTips(resultCode);
        mView.showMsg(App.getMyString(text));
        if (TextUtils.equals(resultCode, "9000")) {
            mView.toOrder();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(EReverseGeoCodeResult result) {
        if(result == null || !result.isSucceed() || result.getPoiList() == null){
            return;
        }
        List<EPoiInfo> poiList = result.getPoiList();
        for (int i = 0; i < poiList.size(); i++) {
            EPoiInfo bean = poiList.get(i);
            if (TextUtils.isEmpty(bean.name) || TextUtils.isEmpty(bean.address) || bean.location == null) {
                continue;
            }
            if (search_type == SEARCH_AIRPORT) {
                if (bean.name.toLowerCase().contains("international")) {
                    airportSite = new Site();
                    airportSite.name = bean.name;
                    airportSite.address = bean.address;
                    airportSite.latitude = bean.location.latitude;
                    airportSite.longitude = bean.location.longitude;
                    mView.searchResult(airportSite, SEARCH_AIRPORT);
                    break;
                }

            } else if (search_type == SEARCH_STATION) {
                stationSite = new Site();
                stationSite.name = bean.name;
                stationSite.address = bean.address;
                stationSite.latitude = bean.location.latitude;
                stationSite.longitude = bean.location.longitude;
                mView.searchResult(stationSite, SEARCH_STATION);
                break;
            }
        }

        // When no airport matched above, the first POI in the list is reported as the airport if
        // it has a location.
        if (search_type == SEARCH_AIRPORT && airportSite == null && poiList.size() > 0
                && poiList.get(0).location != null) {
            airportSite = new Site();
            airportSite.name = poiList.get(0).name;
            airportSite.address = poiList.get(0).address;
            airportSite.latitude = poiList.get(0).location.latitude;
            airportSite.longitude = poiList.get(0).location.longitude;
            mView.searchResult(airportSite, SEARCH_AIRPORT);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from RxBus before the base cleanup, so setLike is no longer called after
        // destruction.
        RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }

}
