/*
 * Drives the map screen for booking a driver: it asks the model for nearby drivers, estimates a
 * trip price, creates orders and, for orders that must be paid first, runs the chosen payment. A
 * price estimate flows from estimateThePrice to queryValidCoupons (first time, when logged in) to
 * getPrice, then either through a driving route search whose result arrives in
 * onGetDrivingRouteResult or straight to queryDaiJiaPrice with zero distance and time. The start
 * and end sites, the coupon list and the chosen coupon are shared state across these steps.
 * onStart must run before route searches can happen, and setActivity before any prepay dialog can
 * open.
 */
package com.garvoza.client.daijia.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.view.PayDialog;
import com.garvoza.client.daijia.contract.MapDJContract;
import com.garvoza.client.daijia.entry.OrderResult;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteLine;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRoutePlanOption;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteResult;
import com.garvoza.client.lib.mapapi.search.route.ERoutePlanSearch;
import com.garvoza.client.lib.mapapi.search.route.OnGetERoutePlanResultListener;
import com.garvoza.client.lib.pay.Payer;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;

import java.util.List;

import org.json.JSONObject;

/**
 * Listens for route search results, which feed the price query, and for Alipay results, which
 * arrive in payResult.
 */
public class MapDJPresenter extends MapDJContract.Presenter implements OnGetERoutePlanResultListener,
        Payer.OnAlipayListener {

    private static final String TAG = "MapDJPresenter";

    /**
     * Read from the "isMile" preference in onStart; chooses miles instead of kilometres when
     * converting the route distance.
     */
    private boolean isMILE = false;
    /**
     * Created in onStart and destroyed in onDestroy; while it is null, getPrice skips the route
     * search and prices with zero distance and time.
     */
    private ERoutePlanSearch routeSearch;
    private Site mStartSite;
    private Site mEndSite;
    /**
     * Null means not loaded yet, which estimateThePrice uses to decide whether to fetch coupons;
     * reCoupon sets it back to null to force a reload.
     */
    private List<Coupon2> mCoupon2List;
    /**
     * Set by the view through setCoupon and marked isUse once an order or payment goes through;
     * getPrice then drops it from the list and picks the next one.
     */
    private Coupon2 mCoupon;
    /**
     * Set from outside and passed unchanged to the model on every createOrder.
     */
    public long companyId;
    /**
     * Needed to open the pay dialog and the WeChat and Alipay flows; prePay, wxPrePay and
     * alipayPrePay return early while it is null.
     */
    private Activity mActivity;

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public List<Coupon2> getAllCoupon() {
        return mCoupon2List;
    }

    /**
     * Returns null instead of throwing for a null or empty list or an out-of-range index; with two
     * coupons, index 1 gives the second and index 2 gives null.
     */
    public Coupon2 getCoupon(int index) {
        if (mCoupon2List == null || mCoupon2List.isEmpty() || index < 0 || index >= mCoupon2List.size()) {
            return null;
        }
        return mCoupon2List.get(index);
    }

    public void setCoupon(Coupon2 coupon) {
        mCoupon = coupon;
    }

    @Override
    public void queryNearDrivers(double latitude, double longitude) {
        // A coordinate of exactly 0.0 stops the query with only a log line, so the view gets no
        // showDriver call at all.
        if (latitude == 0.0 || longitude == 0.0) {
            LogUtil.e(TAG, "dai jia latitude or longitude is 0");
            return;
        }
        mRxManager.add(mModel.queryDaiJiaDriver(latitude, longitude)
                .subscribe(new EObserver<List<Driver>>() {
                    @Override
                    public void onNext(List<Driver> drivers) {
                        mView.showDriver(drivers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                        // Even on failure the view gets a showDriver call, with null as the list.
                        mView.showDriver(null);
                    }
                }));
    }

    @Override
    public void estimateThePrice(Site start, Site end) {
        if (start == null) {
            LogUtil.e(TAG, "start site is null");
            mView.showMsg(App.getMyString(R.string.start_location_error));
            return;
        }
        // Stored so that getPrice and the later route and coupon callbacks can work from the same
        // sites.
        mStartSite = start;
        mEndSite = end;
        if (mCoupon2List == null && EMUtil.isLogin()) {
            queryValidCoupons();
        } else {
            getPrice();
        }
    }

    /**
     * Clearing both fields and refetching makes the next estimate start from fresh coupons; the
     * fetch also re-runs getPrice with the stored sites.
     */
    private void reCoupon() {
        mCoupon2List = null;
        mCoupon = null;
        queryValidCoupons();
    }

    /**
     * money is used only as the amount shown in the pay dialog; the other values, plus companyId,
     * go to the model. A null start site returns before any loading indicator appears.
     */
    @Override
    public void createOrder(Site site, Site site2, long commonEmployLevel, double budget,
                            long payType, String remark, double distance, final double money) {
        if (site == null) {
            return;
        }
        mView.showLoading();

        mRxManager.add(mModel.createOrder(site, site2, commonEmployLevel, budget,
                payType, remark, distance,companyId)
                .subscribe(new EObserver<OrderResult>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                        // Besides the message, error code -54 also makes the view report an
                        // unfinished order.
                        if (ExceptionUtil.getCode(e) == -54) {
                            mView.unfinishedOrder();
                        }
                    }

                    @Override
                    public void onNext(OrderResult orderResult) {
                        mView.dismissLoading();
                        if (orderResult == null) {
                            mView.showMsg(App.getMyString(R.string.data_error));
                            return;
                        }
                        // Orders without prepay count as placed: the coupon is marked used, the
                        // view moves on and coupons reload. Prepay orders defer that to the
                        // payment callbacks.
                        if (!orderResult.prePay) {
                            if (mCoupon != null) {
                                mCoupon.isUse = true;
                            }
                            mView.toOrder();
                            reCoupon();
                        } else {
                            prePay(orderResult, money);
                        }
                    }
                }));
    }

    @Override
    public void queryEvent() {
        mRxManager.add(mModel.queryEvent()
                .subscribe(new EObserver<List<Event>>() {
                    @Override
                    public void onNext(List<Event> eventList) {
                        mView.showEvents(eventList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * 支付
     */
    private void prePay(final OrderResult result, double money) {
        if (result == null || mActivity == null) {
            LogUtil.e(TAG, "result is null or activity is null");
            return;
        }
        new PayDialog.Builder(mActivity)
                .setAliPay(result.aliPay)
                .setWxPay(result.weixinPay)
                .setBalance(true)
                .setOverdraw(result.overdraw)
                .setUnion(result.unionPay)
                .setCancelOutside(true)
                .setPayMoney(money)
                .setPayClickListener(new PayDialog.OnPayClickListener() {
                    @Override
                    public void toPay(int type) {
                        switch (type) {
                            case 1:// wx
                                // Only the WeChat and Alipay requests carry budgetPay; sign,
                                // balance and union pay send just the order id.
                                wxPrePay(result.orderId, result.budgetPay);
                                break;
                            case 2:// Alipay
                                alipayPrePay(result.orderId, result.budgetPay);
                                break;
                            case 3:// sign
                                balanceOrSignPrepay(result.orderId, "sign");
                                break;
                            case 4:// balance
                                balanceOrSignPrepay(result.orderId, "balance");
                                break;
                            case 5:// union
                                unionPrePay(result.orderId);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create().show();
    }

    /**
     * wx
     */
    private void wxPrePay(long orderId, double budgetPay) {
        if (mActivity == null) {
            LogUtil.e(TAG, "activity is null");
            return;
        }
        mView.showLoading();
        mRxManager.add(mModel.wxPrepay(orderId, budgetPay)
                        .subscribe(new EObserver<JSONObject>() {
                            @Override
                            public void onNext(JSONObject jsonObject) {
                                mView.dismissLoading();
                                Payer weixinPrepay = new Payer();
                                weixinPrepay.wxPay(mActivity, jsonObject, "dai_jia_per_pay");
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.dismissLoading();
                                mView.showMsg(ExceptionUtil.message(e));
                            }
                        })
        );
    }

    /**
     * alipay
     */
    private void alipayPrePay(long orderId, double budgetPay) {
        if (mActivity == null) {
            LogUtil.e(TAG, "activity is null");
            return;
        }
        mView.showLoading();
        mRxManager.add(mModel.aliPrepay(orderId, budgetPay)
                        .subscribe(new EObserver<PayInfo>() {
                            @Override
                            public void onNext(PayInfo payInfo) {
                                mView.dismissLoading();
                                if (payInfo != null) {
                                    Payer alipay = new Payer();
                                    alipay.alipay(mActivity, payInfo.url, MapDJPresenter.this);
                                } else {
                                    // A null pay info shows a data error toast instead of starting
                                    // Alipay.
                                    MToast.showToast(App.getInstance(), R.string.data_error);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.dismissLoading();
                                mView.showMsg(ExceptionUtil.message(e));
                            }
                        })
        );
    }

    /**
     * union
     */
    private void unionPrePay(long orderId) {
        mView.showLoading();
        mRxManager.add(mModel.unionPrePay(orderId)
                        .subscribe(new EObserver<String>() {
                            @Override
                            public void onNext(String string) {
                                mView.dismissLoading();
                                Payer.payUnionPay(mActivity, string);
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.dismissLoading();
                                mView.showMsg(ExceptionUtil.message(e));
                            }
                        })
        );
    }

    /**
     * @param type sign,balance
     */
    private void balanceOrSignPrepay(long orderId, String type) {
        mView.showLoading();

        mRxManager.add(mModel.balanceOrSignPrepay(orderId, type)
                        .subscribe(new EObserver<Object>() {
                            @Override
                            public void onNext(Object o) {
                                mView.dismissLoading();
                                mView.showMsg(App.getMyString(R.string.pay_succeed));
                                if (mCoupon != null) {
                                    mCoupon.isUse = true;
                                }
                                mView.toOrder();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.dismissLoading();
                                mView.showMsg(ExceptionUtil.message(e));
                            }
                        })
        );
    }

    /**
     * query daijia price
     */
    private void getPrice() {
        if (mStartSite == null) {
            return;
        }
        if (mCoupon != null && mCoupon.isUse) {
            mCoupon2List.remove(mCoupon);
            if (mCoupon2List.size() > 0) {
                mCoupon = mCoupon2List.get(0);
            } else {
                mCoupon = null;
                mView.noMoreCoupon();
            }
        }
        mView.estimateBegin();
        if (mEndSite != null && routeSearch != null) {
            EDrivingRoutePlanOption option = new EDrivingRoutePlanOption()
                    .from(new ELatLng(mStartSite.latitude, mStartSite.longitude))
                    .to(new ELatLng(mEndSite.latitude, mEndSite.longitude));
            routeSearch.drivingSearch(option);
        } else {
            queryDaiJiaPrice(0, 0);
        }
    }

    /**
     * Logged-out users send a null member id; logged-in users send the stored "memberID", or 0 if
     * none is stored. The view gets the budget together with the coupon chosen at the time the
     * reply arrives.
     */
    private void queryDaiJiaPrice(double distance, int time) {
        if (mStartSite == null) {
            return;
        }
        Long memberId = null;
        if (EMUtil.isLogin()) {
            memberId = App.getMyPreferences().getLong("memberID", 0);
        }
        mRxManager.add(mModel.getDaiJiaPrice(memberId, mStartSite.latitude,
                mStartSite.longitude, distance, time)
                .subscribe(new EObserver<Budget>() {
                    @Override
                    public void onNext(Budget budget) {
                        if (budget == null) {
                            mView.estimateFail();
                            LogUtil.e(TAG, "budget is null");
                            return;
                        }
                        mView.estimateSucceed(budget, mCoupon);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.estimateFail();
                        mView.showMsg(ExceptionUtil.message(e));
                    }
                }));
    }

    /**
     * Uses the stored "memberID", or 0 if none is stored. A null reply fails the estimate and
     * leaves the list null, so the next estimateThePrice fetches again.
     */
    private void queryValidCoupons() {
        mView.estimateBegin();
        long memberId = App.getMyPreferences().getLong("memberID", 0);
        mRxManager.add(mModel.getValidCoupons(memberId)
                .subscribe(new EObserver<List<Coupon2>>() {

                    @Override
                    public void onNext(List<Coupon2> couponList) {
                        if (couponList == null) {
                            mView.estimateFail();
                            return;
                        }

                        // Any non-null list, even an empty one, is kept, so later estimates skip
                        // the fetch until reCoupon clears it.
                        mCoupon2List = couponList;
                        if (couponList.isEmpty()) {
                        }
                        getPrice();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                        mView.estimateFail();
                    }

                }));
    }

    @Override
    public void onStart() {
        // Reads the unit preference each time the presenter starts, and wires route results back
        // to this presenter.
        isMILE = App.getMyPreferences().getBoolean("isMile", false);
        routeSearch = ERoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy with no matching onStart.
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Uses only the first route line and treats its distance as metres. In kilometres, 5000 m
     * gives 5000 / 1000 = 5.0 before CommonUtil.df with 2; in miles, 12875 m gives about 8.0
     * through the 1609.344 metres-per-mile divisor.
     */
    @Override
    public void onGetDrivingRouteResult(EDrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult != null && drivingRouteResult.isSucceed()) {
            List<EDrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
            if (routeLines != null && !routeLines.isEmpty()) {
                EDrivingRouteLine drivingRouteLine = routeLines.get(0);
                double distance = drivingRouteLine.getDistance();
                int duration = drivingRouteLine.getDuration();
                if (isMILE) {
                    double df = CommonUtil.df(1.0 * distance / 1609.344, 2);
                    distance = df;
                } else {
                    double df = CommonUtil.df(distance * 1.0 / 1000, 2);
                    distance = df;
                }
                // Integer division drops the leftover seconds: 930 s becomes 15 minutes.
                int min = duration / 60;
                LogUtil.d(TAG, "daijia distance -->" + distance + ", time -->" + min);
                queryDaiJiaPrice(distance, min);
                return;
            }
        }
        // A null or failed result and an empty route list all end here as a failed estimate.
        LogUtil.e(TAG, " dia jia estimateThePrice is fail");
        mView.estimateFail();
    }

    /**
     * Shows the tip text for any Alipay status; only the status "9000" marks the coupon used and
     * opens the order. The coupon list is not reloaded here; the next getPrice drops the used
     * coupon.
     */
    @Override
    public void payResult(String resultStatus) {
        int tips = Payer.getAlipayTips(resultStatus);
        mView.showMsg(App.getMyString(tips));
        if (TextUtils.equals(resultStatus, "9000")) {
            if (mCoupon != null) {
                mCoupon.isUse = true;
            }
            mView.toOrder();
        }
    }
}
