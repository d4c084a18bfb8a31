/*
 * Holds one location result built only inside this package, using one of two constructors. The
 * failure constructor keeps just the reason. The success constructor takes the coordinates,
 * accuracy, bearing and geocoded place. succeed shows which constructor was used. A failed result
 * keeps 0 coordinates, null city and address, and COUNTRY_OTHER.
 */
package com.garvoza.client.lib.location;

/**
 * 一次定位结果。城市、地址和国家来自对坐标的地理编码，编码失败时城市和地址为 null。
 */
public class EBDLocation {

    /**
     * getCountryCode() for a fix in China.
     */
    public static final int COUNTRY_CHINA = 0;
    /**
     * getCountryCode() for a fix elsewhere, or when the country is unknown.
     */
    public static final int COUNTRY_OTHER = 1;

    private boolean succeed;
    private String errorStr;
    private double latitude;
    private double longitude;
    /**
     * Copied from Location.getAccuracy(), and direction from getBearing(), by ELocationClient.
     */
    private float radius;
    private float direction;
    private String city;
    private String address;
    /**
     * Starts at COUNTRY_OTHER, so a failed result and a fix whose country was not found both read
     * as other.
     */
    private int countryCode = COUNTRY_OTHER;

    /**
     * A failed result carrying only the reason.
     */
    EBDLocation(String errorStr) {
        this.succeed = false;
        // Null when the failing exception carried no message.
        this.errorStr = errorStr;
    }

    EBDLocation(double latitude, double longitude, float radius, float direction,
                String city, String address, int countryCode) {
        // Set even when geocoding failed, so a successful result may still have a null city and
        // address.
        this.succeed = true;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.city = city;
        this.address = address;
        this.countryCode = countryCode;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * 精度半径，单位米
     */
    public float getRadius() {
        return radius;
    }

    /**
     * 方向，单位度
     */
    public float getDirection() {
        return direction;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    /**
     * COUNTRY_CHINA (0) in China, COUNTRY_OTHER otherwise.
     */
    public int getCountryCode() {
        return countryCode;
    }
}
