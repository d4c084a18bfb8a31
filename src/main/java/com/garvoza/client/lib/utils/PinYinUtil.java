/*
 * Turns Chinese text into uppercase pinyin with one shared ICU transliterator, and reduces pinyin
 * to an index letter or "#".
 */
package com.garvoza.client.lib.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音，使用系统的 ICU 转写（Android 7.0 起可用）
 */
public class PinYinUtil {

    private static Transliterator transliterator;

    /**
     * 大写拼音，不含空格和声调，如 "北京" 得 "BEIJING"；字母和数字保持不变
     */
    public static synchronized String getPinYinUpperCase(String str) {
        if (transliterator == null) {
            // Created on first use under the class lock, then reused by every later call.
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        // Spaces between syllables are removed, and Locale.US keeps the case mapping independent
        // of the device language.
        return transliterator.transliterate(str).replaceAll("\\s", "").toUpperCase(Locale.US);
    }

    /**
     * 首字母 A-Z；不是字母时为 "#"
     */
    public static String getFirst(String pinYin) {
        if (pinYin != null && !pinYin.isEmpty()) {
            char first = Character.toUpperCase(pinYin.charAt(0));
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        return "#";
    }
}
