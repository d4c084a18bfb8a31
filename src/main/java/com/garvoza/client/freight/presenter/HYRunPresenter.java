/*
 * Runs the screen of one freight order in progress. findOne stores the context and loads the
 * order. Each load keeps the order, starts periodic self-location when an order came back, shows
 * the order, and plans a driving route from the first way point to the last through the points
 * between. Every location fix is shown, saved to preferences and followed by a query for the
 * driver's position, so the driver marker refreshes at the location interval. RxBus order events,
 * registered in onStart, and successful tips reload the same order. onDestroy unregisters, stops
 * location and destroys the route search.
 */
package com.garvoza.client.freight.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.contract.HYRunningContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.entry.HYPlace;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.location.EBDLocation;
import com.garvoza.client.lib.location.EBDLocationListener;
import com.garvoza.client.lib.location.ELocationClient;
import com.garvoza.client.lib.location.ELocationClientOption;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteLine;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRoutePlanOption;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteResult;
import com.garvoza.client.lib.mapapi.search.route.ERoutePlanSearch;
import com.garvoza.client.lib.mapapi.search.route.OnGetERoutePlanResultListener;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.rxbus.Subscribe;
import com.garvoza.client.lib.rxbus.ThreadMode;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class HYRunPresenter extends HYRunningContract.Presenter implements EBDLocationListener, OnGetERoutePlanResultListener{

    private static final String TAG = "RunningPresenter";

    /**
     * Replaced on every load, including by null on an empty result. refreshOrder and addTips do
     * nothing while it is null.
     */
    private HYOrder mOrder; //订单信息

    /**
     * Created lazily by locateMe and kept across reloads, so only one client and one listener
     * registration exist.
     */
    private ELocationClient locationClient; //自己的定位客户端

    /**
     * Set only by findOne; locateMe does nothing until then.
     */
    private Context mContext;

    /**
     * Created on the first route request in getLine and destroyed in onDestroy.
     */
    private ERoutePlanSearch routeSearch;


    /**订单信息*/
    @Override
    public HYOrder getOrder() {
        return mOrder;
    }
    /**
     * 追加小费
     * @param price
     */
    @Override
    public void addTips(double price) {
        // The tip request needs the loaded order's id.
        if (mOrder == null ) return;
        mRxManager.add(((HYRunningContract.RModel)mModel).addTips(price, mOrder.id)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        // A null event is fine here, because refreshOrder ignores its argument and
                        // reloads mOrder.
                        refreshOrder(null);
                    }
                }));
    }

    /**查询司机位置*/
    private void queryDriverPlace() {
        //1、定位成功后，获取司机位置
        long employeeId = mOrder == null ? -1 : mOrder.employId;
        // With no order, the id -1 is sent. An error or a null place clears the driver marker
        // through showDriverLocation(null).
        mRxManager.add(((HYRunningContract.RModel)mModel).queryPlace(employeeId)
                .subscribe(new EObserver<HYPlace>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                        mView.showDriverLocation(null);
                    }

                    @Override
                    public void onNext(HYPlace place) {
                        if (place != null) {
                            mView.showDriverLocation(new ELatLng(place.Lat, place.Lng));
                        } else {
                            mView.showDriverLocation(null);
                        }
                    }
                }));
    }


    @Override
    public void onStart() {
        // Needed for refreshOrder to receive XRunEvent; it is paired with the unRegister in
        // onDestroy.
        RxBus.getDefault().register(this);
    }

    /**自己定位*/
    private void locateMe() {
        // mContext is set only in findOne, so location starts only after findOne.
        if (mContext == null) return;
        //1、实例化定位客户端
        if (locationClient == null) {
            locationClient = new ELocationClient(mContext); //实例化定位客户端
            ELocationClientOption locOption = new ELocationClientOption();    //定位配置
            // A 10000 ms scan span. Each fix calls onReceiveLocation, which also queries the
            // driver, so the driver position is polled at this rate.
            locOption.setScanSpan(10 * 1000);//10秒请求一次定位
            locationClient.setLocOption(locOption);
            locationClient.registerLocationListener(this);
        }
        //2、开始定位
        if (!locationClient.isStarted()) {
            // Every reload calls locateMe, but a client that is already running is not started
            // again.
            locationClient.start();
        }
    }

    /** 订单状态改变，刷新订单 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(XRunEvent orderEvent){
        // The event argument is not used; an order id of 0 counts as no order.
        if (mOrder == null || mOrder.id == 0) return;
        find(mOrder.id);
    }


    /**获取信息*/
    @Override
    public void findOne(Context mContext, long orderId) {
        this.mContext = mContext;
        // The loading indicator is dismissed in find's callbacks and again when a route result
        // arrives.
        mView.showLoading();
        find(orderId);

    }

    /**
     * Shared by findOne and refreshOrder, but only findOne shows the loading indicator.
     */
    private void find(long orderId) {
        Observable<HYOrder> findObservable = ((HYRunningContract.RModel) mModel).findOne(orderId);
        mRxManager.add(findObservable.subscribe(new EObserver<HYOrder>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                mView.setOrderInfo(null);
            }

            @Override
            public void onNext(HYOrder hyOrder) {
                // Assigned before the null check, so a null result clears the current order.
                mOrder = hyOrder;
                mView.dismissLoading();
                if (hyOrder != null) {
                    locateMe();
                } else {
                    mView.showMsg(App.getMyString(R.string.base_data_error));
                }
                mView.setOrderInfo(hyOrder);
                // Also called for null; getLine returns early then.
                getLine(hyOrder);
            }
        }));
    }

    private void getLine(HYOrder hyOrder) {
        // At least two way points are needed, one start and one end.
        if (hyOrder == null || hyOrder.wayPoints == null || hyOrder.wayPoints.isEmpty()
                || hyOrder.wayPoints.size() < 2) {
            return;
        }
        WayPoint startWay = hyOrder.wayPoints.get(0);
        WayPoint endWay = hyOrder.wayPoints.get(hyOrder.wayPoints.size() -1);
        if (startWay == null || endWay == null) {
            return;
        }
        EDrivingRoutePlanOption drivingOption = new EDrivingRoutePlanOption()
                .from(new ELatLng(startWay.lat, startWay.lng))
                .to(new ELatLng(endWay.lat, endWay.lng));
        List<ELatLng> passBy = new ArrayList<>();
        // Indices 1 to size-2 are via points: with 4 points, points 1 and 2 are passed by.
        for (int i = 1; i < hyOrder.wayPoints.size() -1 ; i++) {
            WayPoint way = hyOrder.wayPoints.get(i);
            passBy.add(new ELatLng(way.lat, way.lng));
        }
        drivingOption.passBy(passBy);
        //规划路线
        if (routeSearch == null) {
            routeSearch = ERoutePlanSearch.newInstance();
            routeSearch.setOnGetRoutePlanResultListener(this);
        }
        // The result comes back in onGetDrivingRouteResult.
        routeSearch.drivingSearch(drivingOption);
    }


    /**
     * 催单
     * @param orderId
     */
    @Override
    public void reminderOrder(long orderId) {
        // Uses the given id, not mOrder's.
        Observable<Object> reminderObservable = ((HYRunningContract.RModel) mModel).reminderOrder(orderId);
        mRxManager.add(reminderObservable.subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.showMsg(App.getMyString(R.string.remind_succeed));
            }
        }));
    }

    @Override
    public void onDestroy() {
        RxBus.getDefault().unRegister(this);
        // The client is stopped only if it exists and is running.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        // The base cleanup runs after this presenter's own cleanup.
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    @Override
    public void onReceiveLocation(EBDLocation location) {
        // A null location is ignored silently; a failed fix is only logged.
        if (location != null && location.isSucceed()) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            float accuracy = location.getRadius();
            mView.updateMyLocation(latitude, longitude, accuracy);
            //保存经纬度
            SharedPreferences.Editor editor = App.getMyPreferences().edit();
            // Stored as floats, so the coordinates lose precision compared with the doubles.
            editor.putFloat("lat", (float) latitude);
            editor.putFloat("lng", (float) longitude);
            editor.putFloat("accuracy", accuracy);
            editor.apply();
            LogUtil.d(TAG, "lat:" + latitude + ", lng:" + longitude);
            //定位成功后，查询司机位置
            queryDriverPlace();
        } else if (location != null) {
            LogUtil.e(TAG, "定位失败," + location.getErrorStr());
        }
    }



    @Override
    public void onGetDrivingRouteResult(EDrivingRouteResult routeResult) {
        // Dismissed before the checks, so a failed route also hides loading.
        mView.dismissLoading();
        if (routeResult == null || !routeResult.isSucceed()) {
            return;
        }
        List<EDrivingRouteLine> routeLines = routeResult.getRouteLines();
        if (routeLines == null || routeLines.isEmpty()) {
            return;
        }
        EDrivingRouteLine routeLine = routeLines.get(0);
        // Only the first route line is drawn.
        mView.showLine(routeLine);
    }
}
