package com.garvoza.client.personal.entry;

/**
 * 通知：时间，内容，详情页地址（可为空）
 */
public class Notice {
    public long created;
    public String content;
    public String url;
}
