/*
 * Plain data holder pairing a car level and area with its prices, total budget, coupon amount and
 * ids, and billing mode.
 */
package com.garvoza.client.zhuanche.entry;

/**
 * 车级别
 */
public class ZcCarType {
    public int number;
    public double startPrice;//金额（起步步长）
    public double mileagePrice;//金额（1公里）
    public double travelTimePrice;//金额（1小时）
    public double budgetPay;//金额（总金额）
    public double couponMoney;//优惠券对应的金额
    public long carTypeId;
    public long areaId;
    public Long couponIds;
    public String employIds;
    public boolean meterBilling;//是否是计程计时
}
