package com.garvoza.client.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 数字、时间的格式化和文字检查
 */
public class CommonUtil {

    /**
     * At most two decimals, without trailing zeros: 12.5 gives "12.5", 3 gives "3".
     */
    public static String d2s(double d) {
        return d2s(d, "0.##");
    }

    /**
     * Formats with a DecimalFormat pattern, rounding half up, e.g. d2s(2.005, "0.00") is "2.01".
     */
    public static String d2s(double d, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(BigDecimal.valueOf(d));
    }

    /**
     * The number in the text, 0 when there is none (empty or not a number).
     */
    public static double s2d(CharSequence s) {
        try {
            return Double.parseDouble(s.toString().trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Rounds half up to the given number of decimals, e.g. df(1.2345, 2) is 1.23.
     */
    public static double df(double d, int digits) {
        return BigDecimal.valueOf(d).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A view id not used by any resource, for views made in code.
     */
    public static int generateViewId() {
        return android.view.View.generateViewId();
    }

    /**
     * @param time    毫秒时间戳
     * @param pattern 格式，如 "yyyy-MM-dd HH:mm"
     */
    public static String dateFormat(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Formats the time as seen in the given time zone, e.g. "America/New_York"; a null id means the
     * device's zone.
     */
    public static String dateFormat(long time, String pattern, String timeZoneId) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (timeZoneId != null) {
            format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }
        return format.format(new Date(time));
    }

    /**
     * 是否含有表情符号
     */
    public static boolean isEmoji(String str) {
        int i = 0;
        while (i < str.length()) {
            int codePoint = str.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * The pictograph blocks (U+1F000 to U+1FAFF), the symbol and dingbat blocks, and the joiners
     * and selectors that build emoji sequences. Rare CJK characters above U+20000 are not emoji.
     */
    public static boolean isEmojiCodePoint(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || codePoint == 0x200D
                || codePoint == 0x20E3
                || codePoint == 0xFE0F
                || codePoint == 0x3030
                || codePoint == 0x303D;
    }
}
