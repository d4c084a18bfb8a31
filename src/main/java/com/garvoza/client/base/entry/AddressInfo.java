package com.garvoza.client.base.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 常用地址: address is the place's name, addressDetail its detail line.
 */
public class AddressInfo {
    public long id;
    public String address;
    public String addressDetail;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
}
