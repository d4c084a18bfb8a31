/*
 * Wraps a Google Maps LatLngBounds so callers work with ELatLng points. The nested Builder turns
 * each ELatLng into a LatLng and adds it, and build() wraps the finished bounds. getCenter
 * converts the centre back and returns null when no bounds are held.
 */
package com.garvoza.client.lib.mapapi.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class ELatLngBounds {

    ELatLngBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }

    public static class Builder {
        private final LatLngBounds.Builder mBuilder;

        public Builder() {
            mBuilder = new LatLngBounds.Builder();
        }

        public ELatLngBounds build() {
            // LatLngBounds.Builder.build throws IllegalStateException if no point was included, so
            // at least one non-null include must come first.
            return new ELatLngBounds(this.mBuilder.build());
        }

        public Builder include(ELatLng point) {
            // Null points are skipped, so a chain of include calls never fails on them.
            if (point == null) {
                return this;
            }
            LatLng latLng = new LatLng(point.latitude, point.longitude);
            mBuilder.include(latLng);
            return this;
        }
    }

    public LatLngBounds mBounds;

    public ELatLng getCenter() {
        if (mBounds == null) {
            return null;
        }
        LatLng center = mBounds.getCenter();
        return new ELatLng(center.latitude, center.longitude);
    }

}
