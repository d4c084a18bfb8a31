/*
 * Response envelope for the address lookup, whose data holds coordinates and a formatted address.
 */
package com.garvoza.client.lib.mapapi.core;

public class GeoAddress {

    public int code;
    public String message;
    public Address data;

    public static class Address {
        public double lat;
        public double lng;
        public String formatted_address;
    }
}
