/*
 * Drives the errand order form from pricing to placement. queryCoupons starts it: once the coupons
 * arrive or fail, firstEstimate prices the form. Every later price goes from estimateThePrice to
 * the map's driving-route callback when there is an end, and then to the server through
 * queryPrice. The chosen start, end, type, weight and unit live in fields shared by pricing and
 * the order fields. Placing an order either posts it as it is, or posts it and then pays through
 * the chosen SDK, with the Alipay result returning through payResult. Until onStart runs, no route
 * is searched and searchInCity does nothing.
 */
package com.garvoza.client.paotui.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.search.poi.EPoiCitySearchOption;
import com.garvoza.client.lib.mapapi.search.poi.EPoiResult;
import com.garvoza.client.lib.mapapi.search.poi.EPoiSearch;
import com.garvoza.client.lib.mapapi.search.poi.OnGetEPoiSearchResultListener;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteLine;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRoutePlanOption;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteResult;
import com.garvoza.client.lib.mapapi.search.route.ERoutePlanSearch;
import com.garvoza.client.lib.mapapi.search.route.OnGetERoutePlanResultListener;
import com.garvoza.client.lib.pay.Payer;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.paotui.contract.PTVerifyContract;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.paotui.entry.PTType;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order form's presenter: coupons, the estimate (route by the map call, price by the server
 * for the type and weight), the tips' place search, and placing the order after-paid or prepaid.
 */
public class PTVPresenter extends PTVerifyContract.Presenter implements OnGetERoutePlanResultListener,
        OnGetEPoiSearchResultListener, Payer.OnAlipayListener {

    /**
     * Needed to read the opening intent and to start the payment SDKs; the screen sets it through
     * setActivity.
     */
    private Activity mActivity;
    private PTType mType;
    private List<Coupon2> mCoupons;
    /**
     * The coupon the view shows next to the price; it is not part of the price request sent to the
     * server.
     */
    private Coupon2 mCoupon;
    private Site mStart;
    private Site mEnd;
    /**
     * Sent with every price request, and 0 until setWeight is called.
     */
    private double mWeight;
    /**
     * Read in onStart from the "isMile" preference; it picks the unit in which the route distance
     * is sent.
     */
    private boolean isMile;
    /**
     * Both searches stay null until onStart and are destroyed in onDestroy.
     */
    private ERoutePlanSearch routeSearch;
    private EPoiSearch poiSearch;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setPTType(PTType type) {
        mType = type;
    }

    public PTType getPTType() {
        return mType;
    }

    public List<Coupon2> getAllCoupon() {
        return mCoupons;
    }

    /**
     * The coupon at this index of the list, or null out of range.
     */
    public Coupon2 getCoupon(int index) {
        // With three coupons, for example, index 3 or -1 gives null instead of throwing an
        // exception.
        if (mCoupons == null || index < 0 || index >= mCoupons.size()) {
            return null;
        }
        return mCoupons.get(index);
    }

    public void setCoupon(Coupon2 coupon) {
        mCoupon = coupon;
    }

    /**
     * A new weight prices the errand again, once there is a start.
     */
    public void setWeight(double weight) {
        // Before any start is known, the weight is only stored and goes out with the first price.
        mWeight = weight;
        if (mStart != null) {
            rePrice();
        }
    }

    public void rePrice() {
        // Uses the stored ends, so a null start makes estimateThePrice report the start error.
        estimateThePrice(mStart, mEnd);
    }

    @Override
    public void queryCoupons() {
        mRxManager.add(mModel.queryCoupons()
                .subscribe(new EObserver<List<Coupon2>>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                        // Failed coupons still price the form; mCoupons is simply left as it was.
                        firstEstimate();
                    }

                    @Override
                    public void onNext(List<Coupon2> coupons) {
                        mCoupons = coupons;
                        firstEstimate();
                    }
                }));
    }

    /**
     * Once the coupons are known, the form is priced from the start it opened with (both ends), unless
     * a place was chosen meanwhile.
     */
    private void firstEstimate() {
        if (mStart != null) {
            rePrice();
        } else if (mActivity != null) {
            // The "start_site" extra may be missing, which leads to the start error in
            // estimateThePrice.
            Site start = mActivity.getIntent().getParcelableExtra("start_site");
            // Passing the start as both ends runs a route search from the place to itself.
            estimateThePrice(start, start);
        }
    }

    @Override
    public void estimateThePrice(Site start, Site end) {
        // Without a type there is no typeId to price with, so this fails the same way as a missing
        // start.
        if (start == null || mType == null) {
            mView.showMsg(App.getMyString(R.string.start_location_error));
            mView.estimateFail();
            return;
        }
        // The ends are stored before the route search so that the callback and queryPrice can use
        // them.
        mStart = start;
        mEnd = end;
        mView.estimateBegin();
        // Without an end, or before onStart has created the search, the price is requested with 0
        // distance and 0 minutes.
        if (end != null && routeSearch != null) {
            routeSearch.drivingSearch(new EDrivingRoutePlanOption()
                    .from(new ELatLng(start.latitude, start.longitude))
                    .to(new ELatLng(end.latitude, end.longitude)));
        } else {
            queryPrice(0, 0);
        }
    }

    @Override
    public void onGetDrivingRouteResult(EDrivingRouteResult result) {
        // Any failure, or a route with no lines, ends the estimate without asking the server.
        if (result != null && result.isSucceed() && result.getRouteLines() != null
                && !result.getRouteLines().isEmpty()) {
            EDrivingRouteLine line = result.getRouteLines().get(0);
            // The first line's distance is divided by 1609.344 for miles or 1000 for kilometres;
            // for example, 5000 gives 5.0 in km mode or about 3.107 in mile mode before
            // CommonUtil.df with 2.
            double distance = isMile ? line.getDistance() / 1609.344 : line.getDistance() / 1000.0;
            // Integer division by 60 drops the remainder, so a duration of 125 gives 2 minutes.
            queryPrice(CommonUtil.df(distance, 2), line.getDuration() / 60);
        } else {
            mView.estimateFail();
        }
    }

    private void queryPrice(double mileage, int minutes) {
        // The price uses only the start's coordinates; the end enters only through mileage and
        // minutes.
        mRxManager.add(mModel.getPrice(mType.typeId, mStart.latitude, mStart.longitude, mileage, minutes, mWeight)
                .subscribe(new EObserver<Budget>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.estimateFail();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Budget budget) {
                        // A null budget counts as a failed estimate and shows no message.
                        if (budget == null) {
                            mView.estimateFail();
                            return;
                        }
                        mView.estimateSucceed();
                        mView.showCash(budget, mCoupon);
                    }
                }));
    }

    @Override
    public void searchInCity(String keyword) {
        // Before onStart there is no search, so the call is ignored without changing the search
        // state.
        if (poiSearch == null) {
            return;
        }
        mView.setSearchState(MultiStateView.STATE_LOADING);
        // Requests the first page of up to 20 places.
        EPoiCitySearchOption option = new EPoiCitySearchOption().keyword(keyword).pageNum(0).pageCapacity(20);
        if (mStart != null) {
            option.latlng(mStart.latitude, mStart.longitude);
        } else {
            // Without a start, the search centres on the last saved "lat" and "lng" preferences,
            // which are 0 if never saved.
            option.latlng(App.getMyPreferences().getFloat("lat", 0), App.getMyPreferences().getFloat("lng", 0));
        }
        poiSearch.searchInCity(option);
    }

    @Override
    public void onGetPoiResult(EPoiResult result) {
        // Results arrive through this callback, which onStart registered.
        if (result == null || !result.isSucceed()) {
            mView.setSearchState(MultiStateView.STATE_ERROR);
            return;
        }
        List<Site> sites = new ArrayList<>();
        if (result.getAllPoi() != null) {
            // Only each place's name is copied into a new Site. A null list of places still
            // reaches the view as an empty list.
            for (EPoiInfo info : result.getAllPoi()) {
                Site site = new Site();
                site.name = info.name;
                sites.add(site);
            }
        }
        mView.searchResult(sites);
    }

    @Override
    public void createPtOrder(Site start, Site end, Budget budget, long time, long couponId, List<File> files,
                              String things, String startPhone, String endPhone, String weight, String buyContent,
                              String goodsPrice, String reward, String serviceStr, String tipStr, String startDetail,
                              String endDetail, final boolean isDialog, String payWay) {
        // fields returns null after showing the start error, and then nothing is sent.
        Map<String, String> fields = fields(start, end, budget, time, couponId, things, startPhone, endPhone, weight,
                buyContent, goodsPrice, reward, serviceStr, tipStr, startDetail, endDetail);
        if (fields == null) {
            return;
        }
        // On this path prePay follows isDialog, and the order is placed with no payment step
        // afterwards.
        fields.put("prePay", String.valueOf(isDialog));
        fields.put("payType", payWay);
        mView.showLoading();
        mRxManager.add(mModel.createOrder(fields, files)
                .subscribe(new EObserver<PTOrder>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(PTOrder order) {
                        mView.dismissLoading();
                        // Only an isDialog order shows the pay-success message before
                        // createOrderSucceed.
                        if (isDialog) {
                            mView.showMsg(App.getMyString(R.string.pay_succeed));
                        }
                        mView.createOrderSucceed();
                    }
                }));
    }

    @Override
    public void createPreOrder(Site start, Site end, Budget budget, long time, long couponId, List<File> files,
                               String things, String startPhone, String endPhone, String weight, String buyContent,
                               String goodsPrice, String reward, String serviceStr, String tipStr, String startDetail,
                               String endDetail, final String payWay, final double money, double couponSubMoney) {
        Map<String, String> fields = fields(start, end, budget, time, couponId, things, startPhone, endPhone, weight,
                buyContent, goodsPrice, reward, serviceStr, tipStr, startDetail, endDetail);
        if (fields == null) {
            return;
        }
        // This path always marks the order as prepaid and adds the coupon amount it was given.
        fields.put("prePay", "true");
        fields.put("payType", payWay);
        fields.put("couponMoney", String.valueOf(couponSubMoney));
        // The loading state stays up through order creation and into prePay, whose observers
        // dismiss it.
        mView.showLoading();
        mRxManager.add(mModel.createOrder(fields, files)
                .subscribe(new EObserver<PTOrder>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(PTOrder order) {
                        // money is the amount the SDK payment is requested for; the order id comes
                        // from the server's answer.
                        prePay(order.orderId, payWay, money);
                    }
                }));
    }

    /**
     * Pays the placed order through the SDK of payWay; each answers the screen in its own way.
     */
    private void prePay(long orderId, String payWay, double money) {
        // Any payWay other than "weixin" or "alipay" goes to union pay.
        if ("weixin".equals(payWay)) {
            mRxManager.add(mModel.wxPrepay(orderId, money).subscribe(new PayObserver<JSONObject>() {
                @Override
                public void onNext(JSONObject order) {
                    mView.dismissLoading();
                    new Payer().wxPay(mActivity, order, "pao_tui_per_pay");
                }
            }));
        } else if ("alipay".equals(payWay)) {
            mRxManager.add(mModel.aliPrepay(orderId, money).subscribe(new PayObserver<PayInfo>() {
                @Override
                public void onNext(PayInfo info) {
                    mView.dismissLoading();
                    // The Alipay outcome comes back to this presenter through payResult.
                    new Payer().alipay(mActivity, info.url, PTVPresenter.this);
                }
            }));
        } else {
            mRxManager.add(mModel.unionPrepay(orderId, money).subscribe(new PayObserver<String>() {
                @Override
                public void onNext(String tn) {
                    mView.dismissLoading();
                    Payer.payUnionPay(mActivity, tn);
                }
            }));
        }
    }

    /**
     * One error path serves all three prepay requests: it dismisses the loading state and shows
     * the message.
     */
    private abstract class PayObserver<T> extends EObserver<T> {
        @Override
        public void onError(Throwable e) {
            mView.dismissLoading();
            mView.showMsg(ExceptionUtil.message(e));
        }
    }

    @Override
    public void payResult(String resultStatus) {
        mView.showMsg(App.getMyString(Payer.getAlipayTips(resultStatus)));
        // Only "9000", Alipay's success status, completes the form; every status still shows its
        // tip.
        if (TextUtils.equals(resultStatus, "9000")) {
            mView.createOrderSucceed();
        }
    }

    /**
     * The order's fields as the server takes them; null (after a message) without a start.
     */
    private Map<String, String> fields(Site start, Site end, Budget budget, long time, long couponId, String things,
                                       String startPhone, String endPhone, String weight, String buyContent,
                                       String goodsPrice, String reward, String serviceStr, String tipStr,
                                       String startDetail, String endDetail) {
        // A missing start, budget or type each stops the order with the same start-location
        // message.
        if (start == null || budget == null || mType == null) {
            mView.showMsg(App.getMyString(R.string.start_location_error));
            return null;
        }
        // Every value is a string, and null values from the view are put as they are.
        Map<String, String> fields = new HashMap<>();
        fields.put("typeId", String.valueOf(mType.typeId));
        fields.put("typeName", mType.typeName);
        fields.put("startAddress", start.name);
        fields.put("startAddressDetail", startDetail);
        fields.put("startLat", String.valueOf(start.latitude));
        fields.put("startLng", String.valueOf(start.longitude));
        // End coordinates are sent only when there is an end, but endAddressDetail is always put.
        if (end != null) {
            fields.put("endAddress", end.name);
            fields.put("endLat", String.valueOf(end.latitude));
            fields.put("endLng", String.valueOf(end.longitude));
        }
        fields.put("endAddressDetail", endDetail);
        fields.put("serverTime", String.valueOf(time));
        fields.put("budgetPay", String.valueOf(budget.money));
        fields.put("couponId", String.valueOf(couponId));
        fields.put("things", things);
        fields.put("startPhone", startPhone);
        fields.put("endPhone", endPhone);
        fields.put("weight", weight);
        fields.put("buyContent", buyContent);
        // goodsPrice and reward go out under the server's names, "goodsCash" and "thanksCash".
        fields.put("goodsCash", goodsPrice);
        fields.put("thanksCash", reward);
        fields.put("serviceStr", serviceStr);
        fields.put("tipStr", tipStr);
        return fields;
    }

    @Override
    public void onStart() {
        // Read on each start, so a change of unit applies the next time the screen starts.
        isMile = App.getMyPreferences().getBoolean("isMile", false);
        // Each start creates fresh searches with this presenter as their listener.
        routeSearch = ERoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
        poiSearch = EPoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void onDestroy() {
        // The null checks cover a presenter destroyed before it was started.
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        super.onDestroy();
    }
}
