/*
 * Adds to BaseOrder the runner (the employ fields) who took the errand. It also holds the runner's
 * score, this order's rating, the amount actually paid and the order text.
 */
package com.garvoza.client.paotui.entry;

import com.garvoza.client.base.entry.BaseOrder;

/**
 * 跑腿订单, with the runner and the rating.
 */
public class PTOrder extends BaseOrder {
    public long orderId;
    public long employId;
    public String employPhone;
    public String employPhoto;
    public String employName;
    public String employNo;
    public double employScore;
    public double orderScore;
    public double realPay;
    public String orderContent;
}
