/*
 * Holds the share settings: text, image, title and the link to share.
 */
package com.garvoza.client.base.entry;

/**
 * 分享设置
 */
public class Share {
    public String content;
    public String image;
    public String title;
    public String shareURL;
}
