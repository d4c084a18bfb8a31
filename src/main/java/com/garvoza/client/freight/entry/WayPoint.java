package com.garvoza.client.freight.entry;

/**
 * A point of a freight route with its contact.
 */
public class WayPoint {
    public double lat;
    public double lng;
    public String address;
    public String contacts;
    public String phone;
}
