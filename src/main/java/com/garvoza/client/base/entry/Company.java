/*
 * Plain holder for a company's agreement texts, fee text, ids, rate, phone number, time-zone id
 * and offsets.
 */
package com.garvoza.client.base.entry;

public class Company {

    public String agreement;
    public String agreementEmploy;
    public String companyName;
    public String feeContent;
    public int companyId;
    public int ismile;
    public int areaId;//区域id
    public double rate;
    public String tel;
    public String timeZoneId;
    public long dstOffset, rawOffset;

}
