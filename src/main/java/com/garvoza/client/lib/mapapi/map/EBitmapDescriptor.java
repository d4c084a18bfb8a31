/*
 * Wraps a Google Maps BitmapDescriptor; its field and constructor are package-private, so only
 * this package can create or unwrap it.
 */
package com.garvoza.client.lib.mapapi.map;

import com.google.android.gms.maps.model.BitmapDescriptor;

public class EBitmapDescriptor {
    BitmapDescriptor bitmapDescriptor;

    EBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }
}
