package com.garvoza.client.base.entry;

/**
 * 附近司机: position of one nearby driver.
 */
public class Driver {
    public double driverLat;
    public double driverLng;
}
