package com.garvoza.client.zhuanche.entry;

/**
 * 专车预估价: the price of one car level for a route.
 */
public class ZCBudget {
    public double money;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public double mileage;
    public long time;
    public String pay_detail;
    public long newAreaId;
}
