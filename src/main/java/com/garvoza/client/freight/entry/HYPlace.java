package com.garvoza.client.freight.entry;

/**
 * Where the order's truck is (queryFreightCar).
 */
public class HYPlace {
    public double Lat;
    public double Lng;
}
