/*
 * Holds the outcome of one reverse geocode. The public place fields are written directly. The
 * queried point, nearby places, success flag and error text have package-private setters, so only
 * code in this package can fill them.
 */
package com.garvoza.client.lib.mapapi.search.geocode;

import com.garvoza.client.lib.mapapi.core.EPoiInfo;
import com.garvoza.client.lib.mapapi.model.ELatLng;

import java.util.List;

/**
 * Filled by EGeoCoder.reverseGeoCode: the places found near the queried point. Name and address
 * are those of the first place.
 */
public class EReverseGeoCodeResult {

    public String countryName;
    public String province;
    public String city;
    public String name;
    public String address;
    /** 查询的坐标 */
    private ELatLng location;
    /** 附近的地点 */
    private List<EPoiInfo> poiList;
    /** 标识是否成功获取结果 */
    private boolean mIsSucceed;
    /** 错误信息描述 */
    private String errorStr;

    /**
     * Package-private, so results come only from this package. A new result reports failure, with
     * null fields, until its setters run.
     */
    EReverseGeoCodeResult() {
    }

    public boolean isSucceed() {
        return mIsSucceed;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public ELatLng getLocation() {
        return location;
    }

    public List<EPoiInfo> getPoiList() {
        return poiList;
    }

    void setSucceed(boolean isSucceed) {
        mIsSucceed = isSucceed;
    }

    void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    void setELatLng(ELatLng location) {
        this.location = location;
    }

    void setEPoi(List<EPoiInfo> poiList) {
        this.poiList = poiList;
    }
}
