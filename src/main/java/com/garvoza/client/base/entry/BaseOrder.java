/*
 * Holds one order's start and end coordinates and addresses, payment, integer status, two flags,
 * server time and zone id.
 */
package com.garvoza.client.base.entry;

public class BaseOrder {

    public double startLat;
    public double startLng;
    public String startAddress;

    public double endLat;
    public double endLng;
    public String endAddress;

    public double payment;
    public int status;//订单状态
    public boolean review;
    public boolean treatment;

    public long serverTime;
    public String timeZoneId;
}
