package com.garvoza.client.zhuanche.entry;

/**
 * 行程分享地址: the path of the trip's share page, relative to the server root.
 */
public class LineResult {
    public String url;
}
