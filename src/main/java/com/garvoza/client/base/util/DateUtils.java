/*
 * Converts a longitude into a whole time zone number, with 15 degrees per zone, rounding away from
 * zero past half a zone.
 */
package com.garvoza.client.base.util;

import android.util.Log;

public class DateUtils {
    private double lng;

    public DateUtils(double lng) {
        this.lng = lng;
    }

    /**
     * 根据经度计算时区, 每15度一个时区, 超过半个时区则进位
     */
    public int GetZone() {
        // Longitude 116.4 gives 116 / 15 = 7 with remainder 11.4, so zone 8. Longitude -100 gives
        // -6 with remainder -10, so zone -7.
        int zone = (int) lng / 15;
        double f = lng % 15;
        if (f >= 7.5) {
            zone += 1;
        } else if (f <= -7.5) {
            zone -= 1;
        }

        Log.e("DateUtils", zone + "");

        return zone;
    }
}
