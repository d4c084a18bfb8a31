/*
 * Turns platform location updates into EBDLocation results for the registered listeners. start()
 * requests updates from the enabled GPS and network providers on the main looper. It then delivers
 * the newest last-known fix, arms the timeout, or posts an immediate failure. Every fix, from the
 * last-known lookup or from onLocationChanged, goes through deliver, which geocodes on the io
 * scheduler and notifies on the main thread. stop() cancels all three kinds of pending work:
 * provider updates, handler posts and geocode subscriptions.
 */
package com.garvoza.client.lib.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 定位客户端，基于系统的 LocationManager 和 Geocoder。
 * start() 先给出最近一次已知的位置，并按 scanSpan 向 GPS 和网络定位请求新位置，直到 stop()。
 * 没有已知位置时，若无可用的定位方式或 TIMEOUT 内没有定位结果，回调一次失败。
 * 结果在主线程回调；城市、地址和国家在后台线程由 Geocoder 查出。需要定位权限。
 */
public class ELocationClient implements LocationListener {

    /**
     * How long to wait for a first fix when no earlier fix is known, in ms.
     */
    private static final long TIMEOUT = 15000;

    /**
     * Providers asked for new fixes. The passive provider is read only for its last fix.
     */
    private static final String[] UPDATE_PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    /**
     * The passive provider is included here so a fix obtained by another app can serve as the
     * first result.
     */
    private static final String[] LAST_KNOWN_PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final LocationManager mLocationManager;
    private final Geocoder mGeocoder;
    /**
     * The timeout and the early failure run on the main looper, like the geocoded results, so
     * every callback reaches the listeners on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners are not de-duplicated, and no method removes them: one registered twice is called
     * twice for each result.
     */
    private final List<EBDLocationListener> mListeners = new ArrayList<>();
    /**
     * Tracks the geocode subscriptions so that stop() can cancel the ones still running.
     */
    private final RxManager mRxManager = new RxManager();
    /**
     * The default scanSpan is 0, which asks the providers for fixes as often as they produce them.
     */
    private ELocationClientOption mOption = new ELocationClientOption();
    private boolean started;

    /**
     * Armed only when no last-known fix exists. It is cancelled by the first onLocationChanged or
     * by stop. After it fires, the updates keep running, so a later real fix is still delivered.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            notifyListeners(new EBDLocation("location timeout"));
        }
    };

    public ELocationClient(Context context) {
        Context appContext = context.getApplicationContext();
        mLocationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        mGeocoder = new Geocoder(appContext);
    }

    public void setLocOption(ELocationClientOption option) {
        this.mOption = option;
    }

    public void registerLocationListener(EBDLocationListener listener) {
        mListeners.add(listener);
    }

    /**
     * Does nothing while already started.
     */
    @SuppressLint("MissingPermission")
    public void start() {
        // A second start() would register this listener with the providers again and could arm a
        // second timeout.
        if (started) {
            return;
        }
        started = true;

        boolean requested = false;
        for (String provider : UPDATE_PROVIDERS) {
            // Disabled providers are skipped. The minimum distance is 0, so only scanSpan limits
            // how often fixes arrive.
            if (mLocationManager.isProviderEnabled(provider)) {
                mLocationManager.requestLocationUpdates(provider, mOption.scanSpan, 0, this,
                        Looper.getMainLooper());
                requested = true;
            }
        }

        Location last = getLastKnownLocation();
        if (last != null) {
            // Any last fix counts, however old, and no timeout is armed in this case.
            deliver(last);
        } else if (requested) {
            mHandler.postDelayed(timeoutTask, TIMEOUT);
        } else {
            // Posted rather than called at once, so the failure reaches listeners after start()
            // returns, as every other result does.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(new EBDLocation("no location provider is enabled"));
                }
            });
        }
    }

    /**
     * Stops the updates; results not yet delivered are dropped.
     */
    public void stop() {
        started = false;
        mLocationManager.removeUpdates(this);
        // A null token removes every pending post on this handler, both the timeout and the
        // no-provider failure.
        mHandler.removeCallbacksAndMessages(null);
        mRxManager.clear();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The newest of the providers' last fixes, or null.
     */
    @SuppressLint("MissingPermission")
    private Location getLastKnownLocation() {
        Location best = null;
        for (String provider : LAST_KNOWN_PROVIDERS) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            // getTime() is in milliseconds, and only a strictly newer fix replaces the current
            // best. For example, with GPS at 1000 and network at 1000, the GPS fix is kept because
            // GPS comes first.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * Looks up city, address and country off the main thread, then calls the listeners on it.
     */
    private void deliver(final Location location) {
        // Geocoder lookups block, so toEBDLocation runs on the io scheduler and the result is
        // observed on the main thread.
        mRxManager.add(Observable.fromCallable(new Callable<EBDLocation>() {
            @Override
            public EBDLocation call() {
                return toEBDLocation(location);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EObserver<EBDLocation>() {
                    @Override
                    public void onError(Throwable e) {
                        // Any exception other than IOException thrown while building the result
                        // ends up here and becomes a failed location carrying its message.
                        notifyListeners(new EBDLocation(e.getMessage()));
                    }

                    @Override
                    public void onNext(EBDLocation result) {
                        notifyListeners(result);
                    }
                }));
    }

    private EBDLocation toEBDLocation(Location location) {
        String city = null;
        String address = null;
        int countryCode = EBDLocation.COUNTRY_OTHER;
        try {
            // Asks for at most one address; only the first one is read below.
            List<Address> addresses = mGeocoder.getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address first = addresses.get(0);
                // Municipalities such as Beijing may come without a locality.
                city = TextUtils.isEmpty(first.getLocality()) ? first.getAdminArea() : first.getLocality();
                address = first.getAddressLine(0);
                // Calling equalsIgnoreCase on the literal means a null country code gives false,
                // so the country stays COUNTRY_OTHER.
                if ("CN".equalsIgnoreCase(first.getCountryCode())) {
                    countryCode = EBDLocation.COUNTRY_CHINA;
                }
            }
        } catch (IOException e) {
            // The fix is still good without a place name.
        }
        // When the fix has no accuracy or bearing, the platform reports 0 for it, and that 0 is
        // passed through.
        return new EBDLocation(location.getLatitude(), location.getLongitude(),
                location.getAccuracy(), location.getBearing(), city, address, countryCode);
    }

    private void notifyListeners(EBDLocation location) {
        // The loop walks a copy, so a listener that registers another listener during the callback
        // does not break it; the new one is called from the next result on.
        for (EBDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first real fix cancels the pending timeout; later calls remove nothing.
        mHandler.removeCallbacks(timeoutTask);
        deliver(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Provider changes are ignored: a provider enabled after start() is not asked for updates
     * until stop() and start() run again.
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
