/*
 * Receives GoogleMap's info-window callbacks, wraps each marker in a new EOverlay and asks the
 * subclass to build the window view for it.
 */
package com.garvoza.client.lib.mapapi.map;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public abstract class EInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    public abstract View getInfoWindow(EOverlay overlay);

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return getInfoWindow(new EOverlay(marker));
    }
}
