/*
 * Response envelope for the coordinate lookup; data carries the point plus formatted address,
 * country, locality, name and administrative area.
 */
package com.garvoza.client.lib.mapapi.core;

public class GeoResult {

    public int code;
    public String message;
    public Geo data;

    public static class Geo {
        public String administrative_area_level;
        public double lat;
        public double lng;
        public String formatted_address;
        public String country;
        public String locality;
        public String name;
    }

}
