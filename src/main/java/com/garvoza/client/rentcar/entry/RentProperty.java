package com.garvoza.client.rentcar.entry;

/**
 * 筛选分组: seq orders the groups and keys the choice made in each.
 */
public class RentProperty {
    public long id;
    public long seq;
    public String propertyName;
}
