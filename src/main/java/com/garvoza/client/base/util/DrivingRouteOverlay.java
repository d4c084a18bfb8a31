/*
 * Holds one driving route line, passed in through setData, for an OverlayManager on the given map.
 * It also supplies the route colour and start and end marker hooks.
 */
package com.garvoza.client.base.util;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.garvoza.client.lib.mapapi.map.EBitmapDescriptor;
import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EOverlayOptions;
import com.garvoza.client.lib.mapapi.model.ELatLngBounds;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteLine;

import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {

    /**
     * Stays null until setData is called.
     */
    private EDrivingRouteLine mRouteLine = null;

    public DrivingRouteOverlay(EMap map) {
        super(map);
    }

    @Override
    @Nullable
    public final List<EOverlayOptions> getOverlayOptions() {
        if (mRouteLine == null) {
            return null;
        }

        return null;
    }

    @Override
    protected ELatLngBounds getZoomBounds() {
        return null;
    }

    public void setData(EDrivingRouteLine line) {
        mRouteLine = line;
    }

    public int getLineColor() {
        // Alpha 255 makes this colour fully opaque. The method is not final, so a subclass may
        // return another colour.
        return Color.argb(255, 82, 152, 255);
    }

    @Override
    protected void clearData() {

    }

    public EBitmapDescriptor getStartMarker() {
        return null;
    }

    public EBitmapDescriptor getTerminalMarker() {
        return null;
    }

}
