package com.garvoza.client.base.entry;

/**
 * 活动: one promotion of a service page. Newer events have larger ids.
 */
public class Event {
    public long id;
    public String businessActivityImage;
    public String centreActivityImage;
    public String chainedAddress;
}
