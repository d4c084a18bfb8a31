/*
 * Drives the in-trip screen of a ride order. findOne loads the order through the model, and each
 * successful load starts repeated self-location if map mode is on. Every good location fix updates
 * the view, stores latitude, longitude and accuracy in the app preferences, and then queries the
 * driver's position for the order's employId. XRunEvent posts on RxBus and a successful tip
 * addition both reload the current order by its id. haveMap is set only in onStart, so no location
 * client is created before onStart has run, and onDestroy unregisters from RxBus and stops the
 * client.
 */
package com.garvoza.client.zhuanche.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.location.EBDLocation;
import com.garvoza.client.lib.location.EBDLocationListener;
import com.garvoza.client.lib.location.ELocationClient;
import com.garvoza.client.lib.location.ELocationClientOption;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.rxbus.Subscribe;
import com.garvoza.client.lib.rxbus.ThreadMode;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.RunningContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.entry.ZCPlace;

import rx.Observer;

/**
 * 专车行程中Presenter
 */
public class RunningPresenter extends RunningContract.Presenter implements EBDLocationListener {

    private final static String TAG = "DJRunningPresenter";

    /**
     * Built lazily by locateMe and reused across reloads; stopped in onDestroy if it is running.
     */
    private ELocationClient locationClient;
    /**
     * Set by findOne; locateMe does nothing while it is null, so location starts only after
     * findOne.
     */
    private Context context;
    /**
     * Copied from the app's map mode in onStart; while false, locateMe returns at once.
     */
    private boolean haveMap;

    public ZCOrder getOrder() {
        return mOrder;
    }

    /**
     * Last result from find's onNext, which may be null; queryDriverPlace, refreshOrder and
     * addTips all read it.
     */
    private ZCOrder mOrder;

    /**
     * 查询司机位置
     */
    private void queryDriverPlace() {
        // With no order or an employId of 0 there is no driver to look up, so the view gets a null
        // location without a network call.
        if (mOrder == null || mOrder.employId == 0) {
            mView.showDriverLocation(null);
            return;
        }
        //查询司机坐标
        mRxManager.add(mModel.queryPlace(mOrder.employId)
                .subscribe(new Observer<ZCPlace>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                        mView.showDriverLocation(null);
                    }

                    @Override
                    public void onNext(ZCPlace place) {
                        if (place != null) {
                            mView.showDriverLocation(new ELatLng(place.lat, place.lng));
                        } else {
                            mView.showDriverLocation(null);
                        }
                    }
                })
        );
    }

    @Override
    public void onStart() {
        //注册RxBus
        RxBus.getDefault().register(this);
        // Read here rather than in the constructor, so the map-mode setting in effect when the
        // presenter starts is the one used.
        haveMap = App.getInstance().getMapMode();
    }

    /**
     * 定位当前位置
     */
    private void locateMe() {
        if (!haveMap) {
            return;
        }
        if (context == null) {
            return;
        }
        // The client is built and its listener registered only once; the scan span of 10000 asks
        // for repeated fixes, and each fix calls onReceiveLocation.
        if (locationClient == null) {
            locationClient = new ELocationClient(context);
            ELocationClientOption option = new ELocationClientOption().setScanSpan(10000);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(this);
        }
        // find runs again on every refresh and reaches this line each time, so this check keeps a
        // running client from being started again.
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /**
     * The event's content is ignored, and addTips calls this with null. Reloads only when an order
     * with a nonzero id is loaded, and shows no loading indicator, unlike findOne.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(XRunEvent xRunEvent) {
        if (mOrder != null && mOrder.id != 0) {
            find(mOrder.id);
        }
    }

    @Override
    public void findOne(Context context, long orderId) {
        this.context = context;
        mView.showLoading();
        find(orderId);
    }

    /**
     * onNext replaces mOrder even with null, so after a null result refreshOrder and addTips do
     * nothing until the next good load.
     */
    private void find(long orderId) {
        // 查询订单
        mRxManager.add(mModel.findOne(orderId)
                .subscribe(new Observer<ZCOrder>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                        // On error the view gets a null order, but mOrder keeps its previous
                        // value.
                        mView.setOrderInfo(null);
                    }

                    @Override
                    public void onNext(ZCOrder order) {
                        mOrder = order;
                        mView.dismissLoading();
                        if (order == null) {
                            mView.showMsg(App.getMyString(R.string.base_data_error));
                        } else {
                            // 开始定位
                            locateMe();
                        }
                        // 显示参数
                        mView.setOrderInfo(order);
                    }
                })
        );
    }

    @Override
    public void reminderOrder(long orderId) {
        mRxManager.add(mModel.reminderOrder(orderId)
                .subscribe(new EObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.showMsg(App.getMyString(R.string.zc_remind_succeed));
                    }
                })
        );
    }

    @Override
    public void getLineShareUrl(long orderId) {
        mRxManager.add(mModel.getLineShareUrl(orderId)
                .subscribe(new EObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Failure is reported through the same callback with a null URL, so the
                        // view handles both outcomes in shareLineResult.
                        mView.shareLineResult(null);
                    }

                    @Override
                    public void onNext(String url) {
                        mView.shareLineResult(url);
                    }
                })
        );
    }

    @Override
    public void addTips(double tips) {
        // The tip is sent for the loaded order's id, so nothing happens before an order has
        // loaded.
        if (mOrder == null) {
            return;
        }
        mRxManager.add(mModel.addTips(tips, mOrder.id).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                // Reloads the order so the view receives its state after the tip.
                refreshOrder(null);
            }
        }));
    }

    @Override
    public void onDestroy() {
        //解除绑定
        RxBus.getDefault().unRegister(this);
        // The client may never have been built, for example when map mode is off or no order
        // loaded, hence the null check.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(EBDLocation location) {
        // Example: a successful fix at 31.2, 121.5 is shown, saved as floats under "lat" and "lng"
        // (overwriting the last fix; apply writes asynchronously), and then the driver's position
        // is re-queried.
        if (location != null && location.isSucceed()) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            float accuracy = location.getRadius();
            mView.updateMyLocation(latitude, longitude, location.getDirection());
            //将经纬度储存在preference中
            SharedPreferences.Editor edit = App.getMyPreferences().edit();
            edit.putFloat("lat", (float) latitude);
            edit.putFloat("lng", (float) longitude);
            edit.putFloat("accuracy", accuracy);
            edit.apply();
            LogUtil.d(TAG, "lat:" + latitude + ", lng:" + longitude);
            //刷新司机坐标
            queryDriverPlace();
        } else {
            // A null location logs nothing but still shows the failure message.
            if (location != null) {
                LogUtil.e(TAG, "定位失败," + location.getErrorStr());
            }
            mView.showMsg("定位失败");
        }
    }
}
