package com.garvoza.client.personal.entry;

/**
 * 发票申请记录：金额，申请时间，备注，状态（0 未寄出，1 已寄出）
 */
public class InvoiceItem {
    public double money;
    public long created;
    public String memo;
    public int status;
}
