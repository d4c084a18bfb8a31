package com.garvoza.client.daijia.entry;

import com.garvoza.client.base.entry.BaseOrder;

/**
 * 代驾订单. status: 0 new, 1 dispatched, 2 accepted (driver on the way or driving), 3 finished
 * and paid, -1 cancelled; treatment: the driver has settled it and it waits for payment.
 */
public class DJOrder extends BaseOrder {
    public long id;
    public long employId;
    public String employName;
    public String employPhone;
    public String employPhoto;
    public String employNo;
    public double employScore;
    public double orderScore;
    public String orderContent;
    public double budgetPay;
}
