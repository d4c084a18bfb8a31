package com.garvoza.client.lib.mapapi.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garvoza.client.lib.mapapi.model.ELatLng;

public class EMarkerOptions extends EOverlayOptions {
    MarkerOptions mMarkerOptions;

    /**
     * Setters change this one MarkerOptions and return this for chaining.
     */
    public EMarkerOptions() {
        this.mMarkerOptions = new MarkerOptions();
    }

    // a map of possible methods
    // position(LatLng latLng) : sets the location for the marker.
    // icon(BitmapDescriptor bitmapDescriptor) : Sets the icon to use for the default marker image.
    // zIndex(float index) : sets the zIndex of the marker.

    public EMarkerOptions position(ELatLng latLng) {
        // A null latLng is ignored, keeping any earlier position; the Maps SDK rejects a marker
        // added without one.
        if (mMarkerOptions == null || latLng == null) {
            return this;
        }
        mMarkerOptions.position(new LatLng(latLng.latitude, latLng.longitude));
        return this;
    }

    public EMarkerOptions icon(EBitmapDescriptor descriptor) {
        if (mMarkerOptions == null || descriptor == null || descriptor.bitmapDescriptor == null) {
            return this;
        }
        mMarkerOptions.icon(descriptor.bitmapDescriptor);
        return this;
    }

    /**
     * The int is widened to a float zIndex; EOverlay.getZIndex truncates it back.
     */
    public EMarkerOptions zIndex(int index) {
        if (mMarkerOptions != null) {
            mMarkerOptions.zIndex(index);
        }
        return this;
    }
}
