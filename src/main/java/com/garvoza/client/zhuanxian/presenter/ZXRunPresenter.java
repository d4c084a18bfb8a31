/*
 * Drives the running screen of a line order. findOne stores the context, shows loading and fetches
 * the order. Each successful fetch replaces mOrder, starts location updates once an order exists,
 * and hands the order to the view. onStart must register with RxBus for refreshOrder to receive
 * pushes, and onDestroy undoes that and stops locating. Tips and reminders go through the model
 * and report back as messages.
 */
package com.garvoza.client.zhuanxian.presenter;

import android.content.Context;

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
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.contract.ZXRunningContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.entry.ZXPlace;

/**
 * Loads a running line order and reloads it on each push (XRunEvent); locates the user every 10 s
 * and then asks where the order's driver is.
 */
public class ZXRunPresenter extends ZXRunningContract.Presenter implements EBDLocationListener {

    private ZXOrder mOrder;
    /**
     * Set only by findOne and read when the location client is first built, so findOne must run
     * before any fetch can start locating.
     */
    private Context mContext;
    /**
     * Built on the first fetched order and reused by every later refetch.
     */
    private ELocationClient locationClient;

    @Override
    public ZXOrder getOrder() {
        return mOrder;
    }

    @Override
    public void onStart() {
        RxBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(XRunEvent event) {
        // Ignored until an order has loaded. The refetch shows no loading, but its callbacks still
        // dismiss it.
        if (mOrder != null) find(mOrder.id);
    }

    @Override
    public void findOne(Context context, long orderId) {
        mContext = context;
        mView.showLoading();
        find(orderId);
    }

    private void find(long orderId) {
        mRxManager.add(mModel.findOne(orderId).subscribe(new EObserver<ZXOrder>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
                mView.setOrderInfo(null);
            }

            @Override
            public void onNext(ZXOrder order) {
                mOrder = order;
                mView.dismissLoading();
                // A null order skips locating but is still passed to the view.
                if (order != null) locateMe();
                mView.setOrderInfo(order);
            }
        }));
    }

    private void locateMe() {
        if (locationClient == null) {
            locationClient = new ELocationClient(mContext);
            // The option and the listener are set only when the client is created; later fetches
            // reuse it as it is.
            locationClient.setLocOption(new ELocationClientOption().setScanSpan(10 * 1000));
            locationClient.registerLocationListener(this);
        }
        // A refetch restarts the client only if it has stopped, so repeated pushes don't start it
        // twice.
        if (!locationClient.isStarted()) locationClient.start();
    }

    @Override
    public void onReceiveLocation(EBDLocation location) {
        if (location == null || !location.isSucceed()) return;
        mView.updateMyLocation(location.getLatitude(), location.getLongitude(), location.getDirection());
        // The driver's place is asked for only once employId is nonzero; from then on each
        // successful fix sends one query.
        if (mOrder == null || mOrder.employId == 0) return;
        mRxManager.add(mModel.queryPlace(mOrder.id).subscribe(new EObserver<ZXPlace>() {
            @Override
            public void onError(Throwable e) {
                // Both an error and a null place pass null, clearing the driver's position on the
                // view.
                mView.showDriverLocation(null);
            }

            @Override
            public void onNext(ZXPlace place) {
                mView.showDriverLocation(place == null ? null : new ELatLng(place.lat, place.lng));
            }
        }));
    }

    @Override
    public void addTips(double tips) {
        if (mOrder == null) return;
        mRxManager.add(mModel.addTips(tips, mOrder.id).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                // After the tip is accepted, the order is fetched again so the view shows the
                // updated order.
                find(mOrder.id);
            }
        }));
    }

    @Override
    public void reminderOrder(long orderId) {
        mRxManager.add(mModel.reminderOrder(orderId).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.showMsg(App.getMyString(R.string.zx_remind_succeed));
            }
        }));
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no push-driven refetch starts while the presenter is torn down.
        RxBus.getDefault().unRegister(this);
        if (locationClient != null) locationClient.stop();
        super.onDestroy();
    }
}
