/*
 * Holds the about-screen data: image, web page and phone number.
 */
package com.garvoza.client.base.entry;

/**
 * 关于我们
 */
public class About {
    public String image;
    public String web;
    public String tel;
}
