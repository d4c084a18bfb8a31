package com.garvoza.client.personal.entry;

/**
 * 余额明细的一条：时间，金额（充值为正，支付为负），之后的余额，充值渠道或支付方式
 */
public class AccountItem {
    public long recordCreatedStr;
    public double recordMoney;
    public double recordBalance;
    public String recordPayType;
}
