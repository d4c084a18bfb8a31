/*
 * Holds the map's start site, binds the device for push, and locates the user. onStart creates an
 * empty mSite and starts bindDevice, which reschedules itself through mHandler every 20 s until a
 * login and a stored clientid are present, and then sends the bind request. locateMe starts a
 * location client whose first fix is saved to the lat/lng preferences and then stops the client.
 * startReverseGeoCode writes coordinates into mSite, and onGetReverseSimpleResult fills in or
 * clears mSite before the view shows it.
 */
package com.garvoza.client.base.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.garvoza.client.base.R;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.location.EBDLocation;
import com.garvoza.client.lib.location.EBDLocationListener;
import com.garvoza.client.lib.location.ELocationClient;
import com.garvoza.client.lib.location.ELocationClientOption;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.search.geocode.EGeoCoder;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseGeoCodeOption;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseSimpleResult;
import com.garvoza.client.lib.mapapi.search.geocode.OnGetEGeoSimpleResultListener;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

import rx.Observer;

public class MapPresenter extends MapContract.Presenter implements EBDLocationListener, OnGetEGeoSimpleResultListener {

    private static final String TAG = "MapPresenter";

    private EGeoCoder geoCoder;

    /**
     * A single instance mutated in place, so the object returned by getStartSite reflects every
     * later update.
     */
    private Site mSite;
    /**
     * Bound to the creating thread's looper; it only carries bindTask retries.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onStart() {
        mSite = new Site();
        bindDevice();
    }

    public Site getStartSite(){
        return mSite;
    }

    @Override
    public void showDrivers(List<Driver> drivers,String serviceType) {
        ((MapContract.MView) mView).showNearDrivers(drivers,serviceType);
    }

    @Override
    public void setWindowStatus(int status) {
        mView.setWindowStatus(status);
    }

    @Override
    public void updateMapStatus(double searchRadius,double minZoomLevel) {
        mView.updateMapStatus( searchRadius, minZoomLevel);
    }


    /**
     * Incremented only when the bind request fails; waiting for a login or a clientid does not
     * count, so those waits repeat every 20 s until onDestroy.
     */
    private int failCount;

    private Runnable bindTask = new Runnable() {
        @Override
        public void run() {
            bindDevice();
        }
    };

    private void bindDevice() {
        // The check is strictly greater, so binding stops after the 21st failed request: failCount
        // reaches 21 and the already posted retry returns here.
        if (failCount > 20){
            LogUtil.e(TAG, "bind fail count > 20");
            return;
        }
        if (!EMUtil.isLogin()){
            // A 20 * 1000 = 20000 ms delay before checking again.
            mHandler.postDelayed(bindTask, 20*1000);
            return;
        }
        SharedPreferences preferences = App.getMyPreferences();
        String phone = preferences.getString("phone", null);
        String clientid = preferences.getString("clientid", null);
        if (TextUtils.isEmpty(clientid) || TextUtils.isEmpty(phone)) {
            mHandler.postDelayed(bindTask, 20 * 1000);
            return;
        }
        mRxManager.add(mModel.bindDevice(phone,clientid).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                failCount++;
                String msg = ExceptionUtil.message(e);
                LogUtil.e(TAG, "push bind fail --->" + msg);
                mHandler.postDelayed(bindTask, 20 * 1000);
            }

            @Override
            public void onNext(Object o) {
                SharedPreferences.Editor editor = App.getPreferencesEditor();
                // The clientid is removed after a successful bind, so a later bindDevice call
                // finds none and waits for a new one.
                editor.remove("clientid");
                editor.apply();
                LogUtil.d(TAG,"push bind succeed");
            }
        }));
    }

    @Override
    public void startReverseGeoCode(double latitude, double longitude) {
        if (latitude != 0 && longitude != 0){
            // window status: fetching the address
            setWindowStatus(MultiStateView.STATE_LOADING);
            // Stores the coordinates and clears name and address first, so mSite matches the point
            // while the lookup is pending.
            saveSite(latitude, longitude, null, null);
            // Created lazily on the first valid point and reused for later calls.
            if (geoCoder == null){
                geoCoder = EGeoCoder.newInstance();
                geoCoder.setOnGetEGeoSimpleResultListener(this);
            }
            EReverseGeoCodeOption option = new EReverseGeoCodeOption();
            option.location(latitude, longitude);
            geoCoder.reverseSimpleGeo(option);
        }else {
            // window status: failed
            mView.setWindowStatus(MultiStateView.STATE_ERROR);
        }
    }

    private ELocationClient locationClient;

    @Override
    public void locateMe(Context context) {
        // Created once with a 1000 ms scan span; later calls only restart it when it is stopped.
        if (locationClient == null){
            locationClient = new com.garvoza.client.lib.location.ELocationClient(context);
            locationClient.setLocOption(new ELocationClientOption().setScanSpan(1000));
            locationClient.registerLocationListener(this);
        }
        if (!locationClient.isStarted()){
            locationClient.start();
        }
    }

    private void saveSite(double lat, double lng, String city, String address){
        // A null mSite, i.e. before onStart, makes this a no-op.
        if (mSite != null){
            mSite.latitude = lat;
            mSite.longitude = lng;
            mSite.name = city;
            mSite.address = address;
        }
    }

    @Override
    public void onReceiveLocation(EBDLocation result) {
        // The client is stopped on the first callback, so each locateMe yields a single fix.
        if (locationClient != null) locationClient.stop();
        if (result != null && result.isSucceed()){
            double lat = result.getLatitude();
            double lng = result.getLongitude();
            SharedPreferences.Editor preferences = App.getMyPreferences().edit();
            // Narrowed to float and stored under the "lat" and "lng" keys that the other
            // presenters here read as their search centre.
            preferences.putFloat("lat", (float) lat);
            preferences.putFloat("lng", (float) lng);
            preferences.apply();
            LogUtil.d(TAG, "lat:" + lat + ", lng:" + lng);
            mView.updateMyLocation(lat, lng, 0);
        }else {
            if (result != null) LogUtil.e(TAG, "定位失败," + result.getErrorStr());
            mView.showMsg(App.getMyString(R.string.base_site_fail));
            mView.setWindowStatus(MultiStateView.STATE_ERROR);
        }
    }

    @Override
    public void onGetReverseSimpleResult(EReverseSimpleResult result) {
        if (result != null && result.isSucceed()){
            ELatLng location = new ELatLng(result.lat,result.lng);
            String address = result.address;
            String name = result.name;
            saveSite(location.latitude,location.longitude,address,name);
        }else {
            // A failed lookup clears the site, and showStartAddress is called either way,
            // receiving the cleared object on failure.
            mSite.clear();
        }
        mView.showStartAddress(mSite);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending bind retry so bindDevice does not run after teardown.
        mHandler.removeCallbacks(bindTask);
        if (geoCoder != null) geoCoder.destroy();
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
