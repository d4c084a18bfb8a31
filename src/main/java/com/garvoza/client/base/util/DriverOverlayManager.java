/*
 * Turns a list of driver positions into map marker options for OverlayManager. setDrivers copies
 * the drivers in, and setType picks the service whose icon every marker shares. getOverlayOptions
 * then builds one marker per driver at the driver's latitude and longitude. clearData empties the
 * list and sets a type that matches no icon. Marker clicks return false.
 */
package com.garvoza.client.base.util;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.mapapi.map.EBitmapDescriptor;
import com.garvoza.client.lib.mapapi.map.EBitmapDescriptorFactory;
import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EMarkerOptions;
import com.garvoza.client.lib.mapapi.map.EOverlay;
import com.garvoza.client.lib.mapapi.map.EOverlayOptions;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.model.ELatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机标记点管理器
 */
public class DriverOverlayManager extends OverlayManager implements EMap.OnEMarkerClickListener {

    private static final String TAG = "DriverOverlayManager";
    private List<Driver> mDrivers;
    private ELatLng mLatLng;
    private String mType;

    public DriverOverlayManager(EMap map) {
        super(map);
    }

    /**
     * 传递司机数据
     *
     * @param drivers 司机集合
     */
    public void setDrivers(List<Driver> drivers) {
        // Null or empty input is ignored, and the previous drivers stay.
        if (drivers == null || drivers.isEmpty()) return;
        // The entries are copied into a list this class owns; the caller's list itself is not
        // kept.
        if (mDrivers == null) mDrivers = new ArrayList<>();
        else mDrivers.clear();
        mDrivers.addAll(drivers);
    }

    private EBitmapDescriptor desc() {
        int resId;
        // mType must be set before markers are built, because a switch on a null String throws
        // NullPointerException.
        switch (mType) {
            case "service_daijia":      resId = R.mipmap.driver; break;
            case "service_zhuanche":    resId = R.mipmap.zc; break;
            case "service_paotui":      resId = R.mipmap.pt; break;
            case "service_huoyun":      resId = R.mipmap.hy; break;
            // This type and any unknown type produce a null icon.
            case "service_zhuanxian":
            default:                    return null;
        }
        return EBitmapDescriptorFactory.fromResource(resId);
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    protected void clearData() {
        if (mDrivers != null) mDrivers.clear();
        // This value matches no case, so desc returns null after a clear.
        mType = "this_is_error_service";
    }

    @Override
    protected ELatLngBounds getZoomBounds() {
        return null;
    }

    @Override
    public List<EOverlayOptions> getOverlayOptions() {
        if (mDrivers == null || mDrivers.isEmpty()) return null;
        List<EOverlayOptions> options = new ArrayList<>();
        EBitmapDescriptor desc = desc();
        for (int i = 0; i < mDrivers.size(); i++) {
            Driver driver = mDrivers.get(i);
            // Each marker's zIndex is its index in the driver list.
            options.add(new EMarkerOptions().position(new ELatLng(driver.driverLat, driver.driverLng)).icon(desc).zIndex(i));
        }
        return options;
    }

    @Override
    public boolean onEMarkerClick(EOverlay marker) {
        return false;
    }
}
