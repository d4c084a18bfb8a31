package com.garvoza.client.base.entry;

/**
 * 订单费用
 */
public class PayOrderInfo {

    public double payMoney;//支付费用
    public double realCash;//折扣后的费用
    public double couponMoney;//优惠券金额

    public double waitPrice;//等候费
    public int waitedTime;//等候时间
    public double weightPrice;//重量费
    public String weightPriceContent;


    public double preyMoney;//寄件费
    public double thanksCash;//跑腿费

    public double goodsCash;

    /**
     * Original price. payMoney, realCash and couponMoney are stored separately; nothing here
     * derives one from another.
     */
    public double payment;//原始价格

    public double protectPrice;//保价费

    //支付方式
    public boolean weixinPay;
    public boolean aliPay;
    public boolean unionPay;
    public boolean overdraw;

    public double czMoney;//超重费
    public double yuanchengMoney;//远程费
    public double otherMoney;//其他费用

    public String remark;
    public double guoluMoney;//过路费

    public double travelTimeMoney; // 行程时间费
    public int travelTime;
}
