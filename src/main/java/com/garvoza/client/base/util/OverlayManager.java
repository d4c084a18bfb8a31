/*
 * Keeps a batch of map overlays in step with a subclass's data. The subclass supplies the options
 * to draw, the bounds to frame and how to drop its data. addToMap creates the overlays on eMap and
 * records them, and removeFromMap removes every recorded overlay, empties the record and then
 * calls clearData. zoomToSpan animates the camera to the subclass's bounds.
 */
package com.garvoza.client.base.util;

import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EOverlay;
import com.garvoza.client.lib.mapapi.map.EOverlayOptions;
import com.garvoza.client.lib.mapapi.model.ELatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 覆盖物管理: adds a set of overlays to the map, removes them again and frames them.
 */
public abstract class OverlayManager {

    protected EMap eMap;
    private List<EOverlay> mOverlays = new ArrayList<>();

    public OverlayManager(EMap map) {
        this.eMap = map;
    }

    protected abstract List<EOverlayOptions> getOverlayOptions();

    protected abstract ELatLngBounds getZoomBounds();

    /**
     * Forgets the data the overlays were made from.
     */
    protected abstract void clearData();

    public void addToMap() {
        if (eMap == null) {
            return;
        }
        List<EOverlayOptions> options = getOverlayOptions();
        if (options == null) {
            return;
        }
        for (EOverlayOptions option : options) {
            EOverlay overlay = eMap.addOverlay(option);
            // A null overlay is not recorded, so removeFromMap never calls remove on it.
            if (overlay != null) {
                mOverlays.add(overlay);
            }
        }
    }

    public void removeFromMap() {
        for (EOverlay overlay : mOverlays) {
            overlay.remove();
        }
        mOverlays.clear();
        clearData();
    }

    public void zoomToSpan() {
        if (eMap == null) {
            return;
        }
        ELatLngBounds bounds = getZoomBounds();
        if (bounds != null) {
            eMap.animateLatLngBounds(bounds);
        }
    }
}
