/*
 * Collects marker options for a trip's start point, end point and driver into one list, which the
 * parent overlay class reads through getOverlayOptions, and frames the map around those points
 * plus the user's own location. The start and end markers are built once and then reused. The
 * driver marker is rebuilt on every addDriver call, while its icon is cached. clearData empties
 * the list but keeps the cached markers and coordinates. zoomToSpan builds bounds from the four
 * stored points and animates the map to them when a map is present.
 */
package com.garvoza.client.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.mapapi.map.EBitmapDescriptor;
import com.garvoza.client.lib.mapapi.map.EBitmapDescriptorFactory;
import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EMarkerOptions;
import com.garvoza.client.lib.mapapi.map.EOverlayOptions;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.mapapi.model.ELatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程中地图覆盖物管理
 */

public class RunningOverlayManager extends OverlayManager {

    /**
     * Markers appear here in the order the add methods were called; only clearData removes them.
     */
    private List<EOverlayOptions> mOverlayOptions = new ArrayList<>();

    //我的定位
    private ELatLng myLatLng;

    //起点和终点经纬度
    private ELatLng startLatLng;
    private ELatLng endLatLng;

    //开始标记
    private EMarkerOptions startOptions;
    //结尾标记
    private EMarkerOptions endOptions;

    //司机位置
    private ELatLng driverLatLng;
    //司机图标
    private EBitmapDescriptor driverDescriptor;

    public RunningOverlayManager(EMap aMap) {
        super(aMap);
    }

    /**
     * 设置我位置的经纬度
     *
     * @param latLng 经纬度
     */
    public void setMyLatLng(ELatLng latLng) {
        // A null location is ignored, so the last known position stays in use for the zoom bounds.
        if (latLng != null) {
            this.myLatLng = latLng;
        }
    }

    /**
     * 添加开始标记
     *
     * @param latitude  开始经纬度
     * @param longitude 开始经纬度
     */
    public void addStart(double latitude, double longitude) {
        // Only the first call builds the marker, so later coordinates are ignored: addStart(1, 2)
        // then addStart(3, 4) keeps the marker and startLatLng at (1, 2).
        if (startOptions == null) {
            startLatLng = new ELatLng(latitude, longitude);
            EBitmapDescriptor descriptor = EBitmapDescriptorFactory.fromResource(R.mipmap.place_start);
            startOptions = new EMarkerOptions().position(new ELatLng(latitude, longitude)).icon(descriptor);
        }

        // This is appended on every call, so after clearData the same cached start marker is
        // re-added.
        mOverlayOptions.add(startOptions);
    }

    /**
     * 添加终点标记
     *
     * @param latitude  经纬度
     * @param longitude 经纬度
     */
    public void addEnd(double latitude, double longitude) {
        if (endOptions == null) {
            endLatLng = new ELatLng(latitude, longitude);
            EBitmapDescriptor descriptor = EBitmapDescriptorFactory.fromResource(R.mipmap.place_end);
            endOptions = new EMarkerOptions().position(new ELatLng(latitude, longitude)).icon(descriptor);
        }

        mOverlayOptions.add(endOptions);
    }

    /**
     * 添加车辆信息
     *
     * @param context   环境
     * @param latitude  经纬度
     * @param longitude 经纬度
     */
    @SuppressLint("InflateParams")
    public void addDriver(@NonNull Context context, double latitude, double longitude) {
        // Overwritten on each call, so the zoom bounds always follow the latest driver position.
        driverLatLng = new ELatLng(latitude, longitude);

        if (driverDescriptor == null) {
            driverDescriptor = EBitmapDescriptorFactory.fromResource(R.mipmap.driver);
        }

        EMarkerOptions driverOptions = new EMarkerOptions().position(new ELatLng(latitude, longitude)).icon(driverDescriptor);
        // Each call appends a new marker, so earlier driver markers stay in the list unless
        // clearData runs between updates.
        mOverlayOptions.add(driverOptions);
    }

    @Override
    protected List<EOverlayOptions> getOverlayOptions() {
        return mOverlayOptions;
    }

    @Override
    protected ELatLngBounds getZoomBounds() {
        // Covers all four stored points at once, so the camera shows the start, the end, the
        // driver and the user together.
        return new ELatLngBounds.Builder()
                .include(startLatLng)
                .include(endLatLng)
                .include(driverLatLng)
                .include(myLatLng)
                .build();
    }

    @Override
    protected void clearData() {
        // Only the list is emptied; the cached start and end markers and all stored coordinates
        // survive.
        mOverlayOptions.clear();
    }

    @Override
    public void zoomToSpan() {
        // eMap is the map held by the parent class; without it there is nothing to animate.
        if (eMap == null) {
            return;
        }

        ELatLngBounds bounds = getZoomBounds();
        if (bounds != null) {
            eMap.animateLatLngBounds(bounds);
        }
    }
}
