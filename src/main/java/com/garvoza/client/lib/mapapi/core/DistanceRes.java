/*
 * Response envelope for the distance query, whose data holds a distance and time pair.
 */
package com.garvoza.client.lib.mapapi.core;

public class DistanceRes {

    public int code;
    public String message;
    public DistanceResult data;

    public static class DistanceResult {
        public int distance;
        public int time;
    }
}
