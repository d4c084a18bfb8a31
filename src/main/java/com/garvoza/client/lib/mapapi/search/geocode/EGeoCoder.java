/*
 * Runs three map lookups and reports each to its own listener, which must be set before the
 * request or the request method returns false. reverseGeoCode stores its option in fields and
 * schedules reverseTask on a Handler after an 800 ms delay; the task fetches nearby places and
 * getNearPlace turns them into an EReverseGeoCodeResult. geoCode sends a forward address lookup,
 * and reverseSimpleGeo sends an immediate coordinate-to-name lookup. Every subscription goes into
 * one RxManager, and destroy() cancels the pending task and clears that manager.
 */
package com.garvoza.client.lib.mapapi.search.geocode;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.core.GeoAddress;
import com.garvoza.client.lib.mapapi.core.GeoResult;
import com.garvoza.client.lib.mapapi.core.Near;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.model.MapApiModel;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class EGeoCoder {
    private static final String TAG = "EGeoCoder";
    private OnGetEGeoCoderResultListener mGeoCoderResultListener;
    private OnGetEGeoSimpleResultListener mSimpleResultListener;
    private OnDetailResultListener detailResultListener;
    private RxManager mRxManager;
    private MapApiModel mModel;
    /**
     * The no-argument Handler binds to the Looper of the thread that runs the constructor, so
     * newInstance must be called on a thread with a Looper, such as the main thread.
     */
    private Handler mHandler;
    /**
     * Holds the latest reverseGeoCode parameters. reverseTask reads them when it fires, so a later
     * call overwrites any values not yet used.
     */
    private ELatLng mLatLng;
    private String keyWorld;
    private int radius;

    private EGeoCoder() {
        mRxManager = new RxManager();
        mModel = new MapApiModel();
        mHandler = new Handler();
    }

    private Runnable reverseTask = new Runnable() {
        @Override
        public void run() {
            if (mGeoCoderResultListener == null) {
                Log.e(TAG, "mGeoCoderResultListener is null");
                return;
            }
            // The location is copied when the task fires, so onNext reports the coordinates this
            // request used even if a later call replaces mLatLng first.
            final ELatLng latLng = mLatLng;
            mRxManager.add(mModel.getNearbyPlaces(latLng.latitude, latLng.longitude,
                    keyWorld, radius).subscribe(new Observer<Near>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // A failed request still reaches the listener, as an unsuccessful result
                    // carrying the exception message.
                    EReverseGeoCodeResult result = new EReverseGeoCodeResult();
                    result.setSucceed(false);
                    result.setErrorStr(e.getMessage());
                    mGeoCoderResultListener.onGetReverseGeoCodeResult(result);
                }

                @Override
                public void onNext(Near near) {
                    getNearPlace(near, latLng);
                }
            }));
        }
    };

    /**
     * Keeps only places whose lat and lng are both non-zero. For example, three results where the
     * second has lat 0 give a list of two, and the first kept place supplies name and address. An
     * empty list still counts as success, with name left unset.
     */
    private void getNearPlace(Near near, ELatLng latLng) {
        EReverseGeoCodeResult result = new EReverseGeoCodeResult();
        if (near == null) {
            result.setSucceed(false);
            result.setErrorStr("near is null");
        } else if (near.code == 0 && near.data != null) {
            List<EPoiInfo> info = new ArrayList<>();
            for (Near.Result result1 : near.data) {
                if (result1.lat != 0 && result1.lng != 0) {
                    EPoiInfo poiInfo = new EPoiInfo();
                    poiInfo.name = result1.name;
                    poiInfo.address = result1.vicinity;
                    poiInfo.location = new ELatLng(result1.lat, result1.lng);
                    info.add(poiInfo);
                }
            }
            if (!info.isEmpty()) {
                // These fields are filled only when at least one place survives, and the location
                // is the one requested, not the place's own coordinates.
                result.countryName = "";
                result.province = "";
                result.city = "";
                result.name = info.get(0).name;
                result.address = info.get(0).address;
                result.setELatLng(new ELatLng(latLng.latitude, latLng.longitude));
            }
            result.setEPoi(info);
            result.setSucceed(true);
        } else {
            result.setSucceed(false);
            // Reached when code is non-zero or data is null, and the server message is appended.
            result.setErrorStr("request fail or data is null,error str -->" + near.message);
        }
        mGeoCoderResultListener.onGetReverseGeoCodeResult(result);
    }

    public static EGeoCoder newInstance() {
        EGeoCoder eGeoCoder = new EGeoCoder();
        return eGeoCoder;
    }

    /**
     * Returns true once the lookup is scheduled, not once a result is found.
     */
    public boolean reverseGeoCode(EReverseGeoCodeOption reverseGeoCodeOption) {
        if (mGeoCoderResultListener == null) {
            Log.e(TAG, "you invoking setOnGetGeoCodeResultListener method ?");
            return false;
        }
        if (reverseGeoCodeOption == null) {
            Log.e(TAG, "option is null");
            return false;
        }
        mLatLng = reverseGeoCodeOption.mLocation;
        keyWorld = reverseGeoCodeOption.keyWorld;
        radius = reverseGeoCodeOption.radius;
        // Removing the pending task before posting again debounces calls. Calls at 0 ms and 500 ms
        // give a single request at 1300 ms, using the second call's option.
        mHandler.removeCallbacks(reverseTask);
        mHandler.postDelayed(reverseTask, 800);
        return true;
    }

    /**
     * Strips every ampersand from the address before logging and sending it. Null or empty
     * addresses are rejected.
     */
    public boolean geoCode(String address) {
        if (detailResultListener == null) {
            Log.e(TAG, "you invoking setDetailResultListener method ?");
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            Log.e(TAG, "sorry, name is empty");
            return false;
        }
        Log.d("address-------", address.replaceAll("&", ""));
        mRxManager.add(mModel.geoAddress(address.replaceAll("&", "")).subscribe(new EObserver<GeoAddress>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On error the listener receives null, so listeners must handle a null response.
                detailResultListener.onDetailResult(null);
            }

            @Override
            public void onNext(GeoAddress response) {
                detailResultListener.onDetailResult(response);
            }
        }));
        return true;
    }

    /**
     * Unlike reverseGeoCode, this sends at once with no debounce, so each call makes its own
     * request.
     */
    public boolean reverseSimpleGeo(EReverseGeoCodeOption option) {
        if (mSimpleResultListener == null) {
            Log.e(TAG, "you invoking setOnGetGeoCodeResultListener method ?");
            return false;
        }
        if (option == null) {
            Log.e(TAG, "option is null");
            return false;
        }
        ELatLng latLng = option.mLocation;
        mRxManager.add(mModel.getNameByLatLng(latLng.latitude, latLng.longitude)
                .subscribe(new EObserver<GeoResult>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        EReverseSimpleResult result = new EReverseSimpleResult();
                        result.setSucceed(false);
                        result.setErrorStr(e.getMessage());
                        mSimpleResultListener.onGetReverseSimpleResult(result);
                    }

                    @Override
                    public void onNext(GeoResult near) {
                        EReverseSimpleResult result = new EReverseSimpleResult();
                        if (near == null) {
                            result.setSucceed(false);
                            result.setErrorStr("near is null");
                        } else if (near.code == 0 && near.data != null) {
                            GeoResult.Geo data = near.data;
                            result.country = data.country;
                            result.name = data.name;
                            result.areaLevel = data.administrative_area_level;
                            result.address = data.formatted_address;
                            result.locality = data.locality;
                            result.lat = data.lat;
                            result.lng = data.lng;
                            result.setSucceed(true);
                        } else {
                            result.setSucceed(false);
                            result.setErrorStr("request fail or data is null,error str -->" + near.message);
                        }
                        mSimpleResultListener.onGetReverseSimpleResult(result);
                    }
                }));
        return true;

    }

    /**
     * A null listener is ignored and the previous one is kept. setDetailResultListener below
     * accepts null, which makes geoCode return false afterwards.
     */
    public void setOnGetGeoCodeResultListener(OnGetEGeoCoderResultListener listener) {
        if (listener != null) {
            this.mGeoCoderResultListener = listener;
        }
    }

    public void setOnGetEGeoSimpleResultListener(OnGetEGeoSimpleResultListener listener) {
        if (listener != null) {
            this.mSimpleResultListener = listener;
        }
    }

    public void setDetailResultListener(OnDetailResultListener listener) {
        this.detailResultListener = listener;
    }


    /**
     * Cancels a debounced lookup that has not fired yet, then clears the subscriptions collected
     * in mRxManager.
     */
    public void destroy() {
        mHandler.removeCallbacks(reverseTask);
        if (mRxManager != null) {
            mRxManager.clear();
        }
    }
}
