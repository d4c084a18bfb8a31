package com.garvoza.client.base.entry;

/**
 * Notice text shown in the home screen's marquee.
 */
public class XMessage {
    public String message;
}
