package com.garvoza.client.base.util;

import android.text.TextUtils;

/**
 * 手机号格式
 */
public class PhoneUtil {

    /**
     * Mobile number format of each calling code offered by the country picker: mainland China 11
     * digits starting with 1, Hong Kong and Macao 8 digits, Australia 9 digits starting with 4,
     * Canada and the United States 10 digits.
     */
    public static boolean checkFormat(String areaCode, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        switch (areaCode == null ? "" : areaCode) {
            case "+86":
                return phone.matches("1\\d{10}");
            case "+852":
            case "+853":
                return phone.matches("\\d{8}");
            case "+61":
                return phone.matches("4\\d{8}");
            case "+1":
            case "+01":
                return phone.matches("[2-9]\\d{9}");
            default:
                return phone.matches("\\d{5,15}");
        }
    }
}
