package com.garvoza.client.base.util.security;

import com.garvoza.client.base.Config;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: a token is the MD5 of its parts joined in the given order; a sign is the MD5 of
 * the parameters sorted by name as "k1=v1&k2=v2".
 */
public class SecurityUtils {

    public static String getToken(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return md5(builder.toString());
    }

    public static String getSign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(builder.toString());
    }

    /**
     * The sign of a call that sends one id and appKey.
     */
    public static String getSign(String name, long id) {
        Map<String, String> params = new HashMap<>();
        params.put(name, String.valueOf(id));
        params.put("appKey", Config.APP_KEY);
        return getSign(params);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
