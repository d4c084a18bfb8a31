/*
 * A coupon list entry, with an id and status plus a nested rule giving validity bounds, type, and
 * a discount or fixed amount.
 */
package com.garvoza.client.base.entry;

/**
 * 优惠券列表实体类
 */
public class Coupon {

    public int status;//状态
    public long id;

    public CouponRule couponRule;

    public static class CouponRule {
        public long end;
        public long start;
        public String couponType;
        public String couponTypeName;
        public int type;//优惠券种类

        public double discount;//折扣
        public double money;//金额
    }
}
