package com.garvoza.client.personal.entry;

/**
 * 推广信息：说明文字，推广链接（相对 Config.djHost 的路径）
 */
public class ExpandData {
    public String description;
    public String shareUrl;
}
