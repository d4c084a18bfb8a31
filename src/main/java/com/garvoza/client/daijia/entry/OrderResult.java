package com.garvoza.client.daijia.entry;

/**
 * 下单结果: the new order and, when it must be paid first, the pay ways offered.
 */
public class OrderResult {
    public long orderId;
    public boolean prePay;
    public double budgetPay;
    public boolean weixinPay;
    public boolean aliPay;
    public boolean unionPay;
    public boolean overdraw;
}
