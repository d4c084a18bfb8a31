package com.garvoza.client.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * @param pattern 格式，如 "yyyy.MM.dd"
     * @param time    毫秒时间戳，按本机时区显示
     */
    public static String getTime(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
