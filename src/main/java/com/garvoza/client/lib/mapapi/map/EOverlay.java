/*
 * Wraps a Google Maps marker for removal and z-index reads; a null marker makes both calls no-ops.
 */
package com.garvoza.client.lib.mapapi.map;

import com.google.android.gms.maps.model.Marker;

public class EOverlay {
    private Marker marker;
    EOverlay(Marker marker) {
        this.marker = marker;
    }

    public void remove() {
        if (marker != null) {
            marker.remove();
        }
    }

    public int getZIndex() {
        // The float z-index is truncated, so 2.7 reads as 2.
        return marker != null ? (int)marker.getZIndex() : 0;
    }

}
