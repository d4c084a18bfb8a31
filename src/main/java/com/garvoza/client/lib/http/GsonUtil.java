package com.garvoza.client.lib.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JSON 与对象互转
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Null for null, empty or malformed json.
     */
    public static <T> T parseJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Parses a json array, e.g. parseToList(json, Coupon2[].class). Null for null, empty or
     * malformed json; otherwise a list the caller may change.
     */
    public static <T> List<T> parseToList(String json, Class<T[]> cls) {
        T[] array = parseJson(json, cls);
        if (array == null) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(array));
    }

    /**
     * Parses a json array of cls, e.g. parseToArrayList(json, WayPoint.class). Null for null, blank
     * or malformed json.
     */
    public static <T> ArrayList<T> parseToArrayList(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
