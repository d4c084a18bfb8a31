package com.garvoza.client.zhuanche.entry;

/**
 * 下单结果: the order group just created and, when it must be paid before the ride, the pay ways.
 */
public class CreateResult {
    public long orderGroupId;
    public String groupType;
    public boolean prePay;
    public double budgetPay;
    public boolean aliPay;
    public boolean weixinPay;
    public boolean overdraw;
    public boolean unionPay;
}
