/*
 * Wraps one GoogleMap and exposes camera moves, zoom, marker overlays, marker clicks and info
 * windows through E-prefixed types. It is also the map's camera listener. Once
 * setOnMapStatusChangeListener registers it, each move start, move and idle becomes an EMapStatus
 * that holds only the camera target, and that status goes to the caller's listener.
 * DEFAULT_ZOOM_LEVEL is shared state: setZoomLevel writes it, and animateLatLng and setZoomTo read
 * it. Most calls return early when the wrapped map is null.
 */
package com.garvoza.client.lib.mapapi.map;

import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.model.ELatLngBounds;

/*
* GoogleMap 的封装类，googleMap对象和EMap对象是一对一的关系
*/
public class EMap implements GoogleMap.OnCameraMoveListener,GoogleMap.OnCameraMoveStartedListener,GoogleMap.OnCameraIdleListener {

    private static final String TAG = "EMap";
    private GoogleMap mGoogleMap;
    /**
     * Starts at 15 and is changed only by setZoomLevel. It is per instance and not final.
     */
    private float DEFAULT_ZOOM_LEVEL = 15;

    /**
     * Equal to GoogleMap's own map type codes, so callers can name a type without importing the
     * Maps class.
     */
    public static final int MAP_TYPE_NORMAL = GoogleMap.MAP_TYPE_NORMAL;
    public static final int MAP_TYPE_SATELLITE = GoogleMap.MAP_TYPE_SATELLITE;
    public static final int MAP_TYPE_NONE = GoogleMap.MAP_TYPE_NONE;

    private OnEMapStatusChangeListener mapStatusChangeListener;

    EMap(GoogleMap map) {
        this.mGoogleMap = map;
    }

    public void animateLatLng(double lat, double lng) {
        // A zero latitude or longitude is treated as no position, so (0, 30) returns without
        // moving the camera, just as a null map does.
        if (lat == 0 || lng == 0 || mGoogleMap == null) {
            return;
        }
        // Lands at the current default zoom, so an earlier setZoomLevel(12) makes this animate to
        // zoom 12.
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(new LatLng(lat, lng))
                .zoom(DEFAULT_ZOOM_LEVEL).build()));
    }

    public void animateLatLngBounds(ELatLngBounds bounds) {
        if (bounds == null || mGoogleMap == null || bounds.mBounds == null) {
            return;
        }
        // Leaves 200 pixels of padding on each side. The Maps library throws for this padded form
        // if the map has not been laid out yet.
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.mBounds, 200));
    }

    public void setZoomTo(float zoom) {
        if (mGoogleMap == null) {
            return;
        }
        // Zero or negative input falls back to the default, so setZoomTo(0) animates to 15 unless
        // setZoomLevel changed it.
        zoom = zoom > 0 ? zoom : DEFAULT_ZOOM_LEVEL;
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    public void setZoomLevel(float level) {
        // Non-positive levels are ignored. This leaves the camera where it is and only affects
        // later animateLatLng and setZoomTo calls.
        if (level > 0) {
            this.DEFAULT_ZOOM_LEVEL = level;
        }
    }

    public void setOnMapStatusChangeListener(OnEMapStatusChangeListener listener) {
        if (mGoogleMap == null || listener == null) {
            return;
        }
        // Only one status listener is kept and a new call replaces it. All three camera listeners
        // of the map then point at this object, replacing any set elsewhere.
        this.mapStatusChangeListener = listener;
        mGoogleMap.setOnCameraMoveListener(this);
        mGoogleMap.setOnCameraMoveStartedListener(this);
        mGoogleMap.setOnCameraIdleListener(this);
    }

    public void setMyLocationData(ELocationData locationData) {
        Log.d(TAG, "this is google map implement, do nothing");
    }

    /**
     * Only EMarkerOptions yields a marker. Any other options type, null options or a null map
     * returns null, so callers must check the result.
     */
    public EOverlay addOverlay(EOverlayOptions options) {
        Marker marker = null;
        if (mGoogleMap != null && options != null) {
            if (options instanceof EMarkerOptions) {
                EMarkerOptions eMarkerOptions = (EMarkerOptions) options;
                marker = mGoogleMap.addMarker(eMarkerOptions.mMarkerOptions);
            }
        }
        if (marker != null) {
            return new EOverlay(marker);
        }
        return null;
    }

    public void setMarkerClickListener(OnEMarkerClickListener listener) {
        if (mGoogleMap == null || listener == null) {
            return;
        }
        final OnEMarkerClickListener markerClickListener = listener;
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A new EOverlay wraps the marker on every click, so two clicks on one marker give
                // two different objects.
                markerClickListener.onEMarkerClick(new EOverlay(marker));
                // False lets the Maps library run its default behaviour after the callback,
                // centring on the marker and opening its info window. The listener's own boolean
                // is discarded.
                return false;
            }
        });
    }



    public void setInfoWindowAdapter(EInfoWindowAdapter infoWindowAdapter) {
        if (infoWindowAdapter == null || mGoogleMap == null) {
            return;
        }

        // The adapter already implements GoogleMap.InfoWindowAdapter, so it is passed straight
        // through and receives each marker as an EOverlay.
        mGoogleMap.setInfoWindowAdapter(infoWindowAdapter);
    }

    @Override
    public void onCameraMove() {
        if (mapStatusChangeListener != null) {
            // getMapStatus returns null when no camera target is available, so all three listener
            // methods must accept a null status.
            EMapStatus mapStatus = getMapStatus();
            mapStatusChangeListener.onMapStatusChange(mapStatus);
        }
    }

    @Override
    public void onCameraMoveStarted(int i) {
        if (mapStatusChangeListener != null) {
            EMapStatus mapStatus = getMapStatus();
            mapStatusChangeListener.onMapStatusChangeStart(mapStatus);
        }
    }

    @Override
    public void onCameraIdle() {
        if (mapStatusChangeListener != null) {
            EMapStatus mapStatus = getMapStatus();
            mapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    /**
     * Only the target is copied; the camera's zoom, tilt and bearing are not carried into the
     * status.
     */
    private EMapStatus getMapStatus() {
        if (mGoogleMap == null || mGoogleMap.getCameraPosition() == null || mGoogleMap.getCameraPosition().target == null) {
            return null;
        }
        LatLng position = mGoogleMap.getCameraPosition().target;
        ELatLng eLatLng = new ELatLng(position.latitude,position.longitude);
        EMapStatus eMapStatus = new EMapStatus();
        eMapStatus.target = eLatLng;
        return eMapStatus;
    }

    /****************************** 接口列表 ************************************/
    public interface OnEMarkerClickListener {
        boolean onEMarkerClick(EOverlay marker);
    }

    /**
     * Start, change and finish follow the camera's move-started, move and idle callbacks in that
     * order.
     */
    public interface OnEMapStatusChangeListener {
        void onMapStatusChange(EMapStatus mapStatus);
        void onMapStatusChangeStart(EMapStatus mapStatus);
        void onMapStatusChangeFinish(EMapStatus mapStatus);
    }

}
