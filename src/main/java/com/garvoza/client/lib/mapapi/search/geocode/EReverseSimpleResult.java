/*
 * Holds the outcome of EGeoCoder.reverseSimpleGeo: place fields on success, or an error string on
 * failure. The package-private constructor and setters mean only code in this package creates and
 * marks these results. Callers should check isSucceed before reading the place fields.
 */
package com.garvoza.client.lib.mapapi.search.geocode;

public class EReverseSimpleResult {

    private static final String TAG = "EReverseGeoCodeResult";
    public String country;
    public String areaLevel;
    public String locality;
    public String name;
    public String address;
    public String city;
    public double lat;
    public double lng;
    /** 标识是否成功获取结果 */
    private boolean mIsSucceed;
    /** 错误信息描述 */
    private String errorStr;


    EReverseSimpleResult() {

    }

    public boolean isSucceed() {
        return mIsSucceed;
    }

    public String getErrorStr() {
        return errorStr;
    }

    void setSucceed(boolean isSucceed) {
        mIsSucceed = isSucceed;
    }

    void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

}
