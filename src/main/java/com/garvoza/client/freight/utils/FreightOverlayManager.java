package com.garvoza.client.freight.utils;

import com.garvoza.client.base.util.OverlayManager;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.mapapi.map.EBitmapDescriptorFactory;
import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EMarkerOptions;
import com.garvoza.client.lib.mapapi.map.EOverlayOptions;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.model.ELatLngBounds;
import com.garvoza.client.lib.mapapi.search.route.EDrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 货运行程地图覆盖物: a marker for each stop, the driver and the passenger's own place; the frame
 * covers them all. The route line keeps only its distance and time here, so it adds no overlay.
 */
public class FreightOverlayManager extends OverlayManager {

    private List<WayPoint> wayPoints = new ArrayList<>();
    private ELatLng driverLatLng;
    private ELatLng myLatLng;
    private EDrivingRouteLine routeLine;

    public FreightOverlayManager(EMap map) {
        super(map);
    }

    public void setWayPoints(List<WayPoint> points) {
        wayPoints = points == null ? new ArrayList<WayPoint>() : new ArrayList<>(points);
    }

    public void setDriver(double latitude, double longitude) {
        driverLatLng = new ELatLng(latitude, longitude);
    }

    /**
     * A null place keeps the previous one.
     */
    public void setMyLatLng(ELatLng latLng) {
        if (latLng != null) {
            myLatLng = latLng;
        }
    }

    public void setRouteLine(EDrivingRouteLine line) {
        routeLine = line;
    }

    @Override
    protected List<EOverlayOptions> getOverlayOptions() {
        List<EOverlayOptions> options = new ArrayList<>();
        for (WayPoint way : wayPoints) {
            options.add(new EMarkerOptions().position(new ELatLng(way.lat, way.lng))
                    .icon(EBitmapDescriptorFactory.fromResource(R.mipmap.place_start)));
        }
        if (driverLatLng != null) {
            options.add(new EMarkerOptions().position(driverLatLng)
                    .icon(EBitmapDescriptorFactory.fromResource(R.mipmap.driver)));
        }
        return options;
    }

    @Override
    protected ELatLngBounds getZoomBounds() {
        if (driverLatLng == null && myLatLng == null && wayPoints.isEmpty()) {
            return null;
        }
        ELatLngBounds.Builder builder = new ELatLngBounds.Builder().include(driverLatLng).include(myLatLng);
        for (WayPoint way : wayPoints) {
            builder.include(new ELatLng(way.lat, way.lng));
        }
        return builder.build();
    }

    /**
     * The driver is placed again on the next fix; stops, own place and route stay.
     */
    @Override
    protected void clearData() {
        driverLatLng = null;
    }
}
