package com.garvoza.client.base.entry;

/**
 * 优惠券列表实体类
 */
public class Coupon2 {

    /**
     * Starts false explicitly. selected is a separate flag that also defaults to false.
     */
    public boolean isUse = false;//优惠券使用情况

    public long endTime, startTime;//优惠券开始，结束日期
    public long couponId;//优惠券Id
    public int couponType;//优惠券类型

    public double couponDiscount;//优惠券折扣
    public double couponMoney;//优惠券金额

    public boolean selected;

    public String couponTitle;
}
