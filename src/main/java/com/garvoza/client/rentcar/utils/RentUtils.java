/*
 * Static date helpers for renting: weekday labels, counts of rental days, the default pickup time,
 * and the first photo of a comma-separated list.
 */
package com.garvoza.client.rentcar.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garvoza.client.rentcar.R;

import java.util.Calendar;

/**
 * 租车工具
 */
public class RentUtils {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getWeekDay(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEK starting
        // at Sunday.
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Rental days: each started 24 hours counts as a day; 0 when the return is not after pickup.
     */
    public static int getRentPassDay(long startMs, long endMs) {
        // Ceiling division: 25 hours gives (25h + 24h − 1 ms) / 24h = 2 days, and exactly 24 hours
        // gives 1.
        return endMs <= startMs ? 0 : (int) ((endMs - startMs + DAY - 1) / DAY);
    }

    public static CharSequence getPassDay(Context context, long startMs, long endMs) {
        // The day count is followed directly by the rent_day string, with no space between them.
        return getRentPassDay(startMs, endMs) + context.getString(R.string.rent_day);
    }

    /**
     * The default pickup: the service's opening time ("HH:mm") still ahead, today's or tomorrow's.
     */
    public static long getStartTime(String start) {
        String[] hm = start.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: with "09:00" at 10:00 now, today's 09:00 has passed, so tomorrow's 09:00 is
        // returned. A time equal to now also moves to tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    public static String getRentFirstPhoto(String photos) {
        // Only the first entry is returned, trimmed: "a.jpg, b.jpg" gives "a.jpg".
        return TextUtils.isEmpty(photos) ? null : photos.split(",")[0].trim();
    }
}
