package com.garvoza.client.zhuanche.entry;

/**
 * 服务类型: one service (tangzu, jieji, rizu...) a car level is offered for, with its price rule.
 */
public class ServerTypeBean {
    public String name;//服务名称
    public long priceId;//计价规则id
    public long typeId;//服务类型id
}
