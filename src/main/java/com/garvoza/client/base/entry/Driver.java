package com.garvoza.client.base.entry;

/**
 * 司机: position of one nearby driver; a favourite driver (常乘司机) also has who it is.
 */
public class Driver {
    public double driverLat;
    public double driverLng;
    public long employId;
    public String employName;
    public String employNo;
}
