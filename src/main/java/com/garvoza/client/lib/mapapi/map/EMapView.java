/*
 * FrameLayout that hosts a Google Maps MapView, creates it during construction and relays the
 * host's lifecycle calls to it. The GoogleMap arrives asynchronously. getOnEMapReadyCallback
 * requests it, and onMapReady stores it and hands the caller a new EMap around it. The fluent
 * setters act only after that point and do nothing before it, so configure the map from inside the
 * ready callback.
 */
package com.garvoza.client.lib.mapapi.map;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

/*
 * 包装 GoogleMap 的 MapView，地图就绪后回调返回 EMap 对象
 */
public class EMapView extends FrameLayout implements OnMapReadyCallback {

    public static final String GOOGLE_MAPVIEW = "this_is_google_mapview";
    public static final String BAIDU_MAPVIEW = "this_is_baidu_mapview";
    /**
     * Marks which backend this view wraps; here it is fixed to the Google value.
     */
    public static final String MAP_TYPE = GOOGLE_MAPVIEW;

    private MapView mMapView;
    /**
     * Null until onMapReady runs; each setter checks it and skips silently while it is null.
     */
    private GoogleMap mMap;
    private OnEMapReadyCallback mCallback;
    public static final int MAP_TYPE_NORMAL = GoogleMap.MAP_TYPE_NORMAL;
    public static final int MAP_TYPE_SATELLITE = GoogleMap.MAP_TYPE_SATELLITE;
    public static final int MAP_TYPE_NONE = GoogleMap.MAP_TYPE_NONE;

    public EMapView(@NonNull Context context) {
        super(context);
        setGoogleMap(context);
    }

    public EMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGoogleMap(context);
    }

    public EMapView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGoogleMap(context);
    }

    private void setGoogleMap(@NonNull Context context) {
        // The inner MapView fills this frame in both directions.
        LayoutParams layParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mMapView = new MapView(context);
        // onCreate must come before the other MapView lifecycle calls. Passing null restores no
        // saved state, so the camera is not kept when the view is recreated.
        mMapView.onCreate(null);
        addView(mMapView, layParams);
    }

    /**
     * Stores the callback and starts the asynchronous map request. Only the latest callback is
     * kept, and each call issues another getMapAsync, so onMapReady can run more than once.
     */
    public void getOnEMapReadyCallback(OnEMapReadyCallback callback) {
        if (callback == null || mMapView == null) {
            return;
        }

        this.mCallback = callback;
        mMapView.getMapAsync(this);
    }

    public EMapView setMapType(int type) {
        if (mMap != null) {
            // Expects GoogleMap type codes such as the MAP_TYPE constants above.
            mMap.setMapType(type);
        }
        return this;
    }

    public EMapView setMyLocationEnabled(boolean flag) {
        if (mMap != null) {
            // GoogleMap throws a SecurityException if location permission has not been granted
            // before this is enabled.
            mMap.setMyLocationEnabled(flag);
        }
        return this;
    }

    public EMapView setBuildingsEnabled(boolean flag) {
        if (mMap != null) {
            mMap.setBuildingsEnabled(flag);
        }
        return this;
    }

    public EMapView setRotateGesturesEnabled(boolean flag) {
        // The UI-settings setters also check getUiSettings, and they return this either way so
        // calls can be chained.
        if (mMap != null && mMap.getUiSettings() != null) {
            mMap.getUiSettings().setRotateGesturesEnabled(flag);
        }
        return this;
    }

    public EMapView setMyLocationButtonEnabled(boolean flag) {
        if (mMap != null && mMap.getUiSettings() != null) {
            mMap.getUiSettings().setMyLocationButtonEnabled(flag);
        }
        return this;
    }

    public EMapView setCompassEnabled(boolean flag) {
        if (mMap != null && mMap.getUiSettings() != null) {
            mMap.getUiSettings().setCompassEnabled(flag);
        }
        return this;
    }

    public EMapView setTiltGesturesEnabled(boolean flag) {
        if (mMap != null && mMap.getUiSettings() != null) {
            mMap.getUiSettings().setTiltGesturesEnabled(flag);
        }
        return this;
    }

    public EMapView setZoomGesturesEnabled(boolean flag) {
        if (mMap != null && mMap.getUiSettings() != null) {
            mMap.getUiSettings().setZoomGesturesEnabled(flag);
        }
        return this;
    }

    public EMapView setScrollGesturesEnabled(boolean flag) {
        if (mMap != null && mMap.getUiSettings() != null) {
            mMap.getUiSettings().setScrollGesturesEnabled(flag);
        }
        return this;
    }

    public EMapView setZoomControlsEnabled(boolean flag) {
        if (mMap != null && mMap.getUiSettings() != null) {
            mMap.getUiSettings().setZoomControlsEnabled(flag);
        }
        return this;
    }

    /**
     * The host screen must forward its own lifecycle events through these methods for the map to
     * render and release resources. They are final, so subclasses cannot skip the forwarding.
     */
    public final void onStart() {
        if (mMapView != null){
        	mMapView.onStart();
        }
    }

    public final void onResume() {
        if (mMapView != null){
            mMapView.onResume();
        }
    }

    public final void onPause() {
        if (mMapView != null){
            mMapView.onPause();
        }
    }

    public final void onStop() {
        if (mMapView != null){
            mMapView.onStop();
        }
    }

    public final void onDestroy() {
        if (mMapView != null){
            mMapView.onDestroy();
        }
    }

    public final void onLowMemory() {
        if (mMapView != null){
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map is stored before the callback runs, so setters called inside the callback
        // already take effect.
        this.mMap = map;
        if (mCallback != null) {
            mCallback.onMapReady(new EMap(mMap));
        }
    }

    /************************** 接口列表 ************************************/
    public interface OnEMapReadyCallback {
        void onMapReady(EMap map);
    }

}
