package com.garvoza.client.zhuanxian.entry;

import com.garvoza.client.base.entry.BaseOrder;

/**
 * 专线订单. status: 0 new, 1 dispatched, 2 accepted, 3 driver arrived, 4 on the way, 5 paid,
 * -1 cancelled; treatment: the driver has settled it and it waits for payment.
 */
public class ZXOrder extends BaseOrder {
    public long id;
    public long employId;
    public String employName;
    public String employPhone;
    public String employPhoto;
    public String employNo;
    public String carNumber;
}
