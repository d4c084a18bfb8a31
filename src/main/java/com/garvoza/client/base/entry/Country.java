package com.garvoza.client.base.entry;

/**
 * Desction:地址实体类
 */
public class Country {

    /**
     * Coordinates are plain doubles and stay 0.0 until assigned.
     */
    public double lat;//纬度
    public double lng;//经度

    public String name;
    public String formatted_address;
    public String administrative_area_level;//省
    public String locality;//市
    public String country;//国家

}
