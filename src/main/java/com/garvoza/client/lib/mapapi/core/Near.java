/*
 * Response envelope for the nearby-places query; data lists entries, each with name, coordinates
 * and vicinity.
 */
package com.garvoza.client.lib.mapapi.core;

import java.util.List;

public class Near {

    public int code;
    public String message;
    public List<Result> data;

    public static class Result {
        public String name;
        public double lat;
        public double lng;
        public String vicinity;
    }
}
