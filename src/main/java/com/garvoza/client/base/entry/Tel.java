package com.garvoza.client.base.entry;

/**
 * Hotline and emergency numbers of a company in a city. isMain is "1" for the main number.
 */
public class Tel {
    public String city;
    public String emergencyPhone;
    public String tel;
    public String isMain;
    public long companyId;
}
