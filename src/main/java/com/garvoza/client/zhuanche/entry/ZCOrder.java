/*
 * Plain data holder for one order of this car service, adding employ details, the car, estimated
 * time, budgeted and real payment, and scores to what BaseOrder holds.
 */
package com.garvoza.client.zhuanche.entry;

import com.garvoza.client.base.entry.BaseOrder;

/**
 * 专车订单
 */
public class ZCOrder extends BaseOrder{
    public long id;
    public String carName;
    public String carNumber;
    public long employId;
    public String employName;
    public String employPhone;
    public String employNo;
    public String esTime;
    public double budgetPay;
    public double realPay;
    public String orderContent;
    public String employPhoto;
    public double employScore;
    public double orderScore;
    public String carTypeName;
}
