/*
 * Finds the device's position once at startup and then loads settings for that position. locateMe
 * starts a location client that calls back onReceiveLocation. That callback stores the fix and
 * city in the app preferences, decides whether the city changed, asks the model for settings and
 * stops the client. A completed load tells the view it is done. A failed fix or a failed settings
 * load ends the app through the view.
 */
package com.garvoza.client.base.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvoza.client.base.contract.SplashContract;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.location.EBDLocation;
import com.garvoza.client.lib.location.EBDLocationListener;
import com.garvoza.client.lib.location.ELocationClient;
import com.garvoza.client.lib.location.ELocationClientOption;
import com.garvoza.client.lib.utils.LogUtil;

import rx.Observer;

public class SplashPresenter extends SplashContract.Presenter implements EBDLocationListener {

    private static final String TAG = "SplashPresenter";
    /**
     * Created on the first locateMe call and reused after that; this presenter is registered as
     * its only listener.
     */
    private ELocationClient locationClient;

    /**
     * Set on each successful fix: true only when the reported country code is 0, and false until a
     * fix arrives.
     */
    public boolean inChina;

    @Override
    public void locateMe(Context context) {
        // The client is built, configured and given its listener only once, so later calls just
        // start it again without registering the listener twice.
        if (locationClient == null) {
            locationClient = new ELocationClient(context);
            ELocationClientOption clientOption = new ELocationClientOption().setScanSpan(1000);
            locationClient.setLocOption(clientOption);
            locationClient.registerLocationListener(this);
        }
        locationClient.start();
    }

    private void loadSettings(double latitude, double longitude, boolean changeInfo, boolean refresh) {
        // The subscription is kept in mRxManager so it is released with the presenter; each
        // emitted Settings is ignored, and only completion or error drive the view.
        mRxManager.add(mModel.loadSettings(latitude, longitude, changeInfo, refresh).subscribe(new Observer<Settings>() {
            @Override
            public void onCompleted() {
                mView.loadOk();
            }

            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
                // A settings failure both shows the error text and exits the app with a fixed
                // message.
                mView.exitApp("加载配置信息失败,稍后再试!");
            }

            @Override
            public void onNext(Settings settings) {

            }
        }));
    }

    @Override
    public void onReceiveLocation(EBDLocation location) {
        // A null or unsuccessful fix goes to the else branch and exits the app.
        if (location != null && (location.isSucceed())) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            float accuracy = location.getRadius();
            float direction = location.getDirection();
            String city = location.getCity();
            String detail = location.getAddress();

            inChina = location.getCountryCode() == 0;

            SharedPreferences preferences = App.getMyPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat("lat", (float) latitude);
            editor.putFloat("lng", (float) longitude);
            editor.putFloat("accuracy", accuracy);
            editor.putFloat("direction", direction);
            editor.putString("address", detail);

            // changeInfo stays true when no city was reported; otherwise it is true only if the
            // city differs from the stored one, e.g. stored "A" and new "A" gives false, while new
            // "B" gives true and saves "B".
            boolean changeInfo = true;
            if (!TextUtils.isEmpty(city)) {
                String last_city = preferences.getString("city", "");
                changeInfo = !city.equals(last_city);
                editor.putString("city", city);
            }

            // apply writes asynchronously; settings are then requested with refresh set to false.
            editor.apply();
            LogUtil.d(TAG, "lat:" + latitude + ", lng:" + longitude);

            loadSettings(latitude, longitude, changeInfo, false);
        } else {
            LogUtil.e(TAG, "定位失败");
            mView.exitApp("定位失败,请稍后再试!");
        }
        // Stops after every result, success or not, so the client does not keep running after the
        // first callback.
        locationClient.stop();
    }

    @Override
    public void onDestroy() {
        // Stops only a client that exists and is still running, which covers a presenter destroyed
        // before any fix arrived.
        if (locationClient != null && locationClient.isStarted())
            locationClient.stop();
        super.onDestroy();
    }

    @Override
    public void onStart() {

    }

}
