package com.garvoza.client.rentcar.entry;

/**
 * 租赁车辆: pregrant is the credit-card pre-authorisation, proportion the share (%) of the total
 * paid ahead; photos are image URLs, comma-separated.
 */
public class RentCar {
    public String name;
    public String brandName;
    public String transmission;
    public String displacement;
    public int seat;
    public String photos;
    public double pregrant;
    public double proportion;
    public double shopLat;
    public double shopLng;
}
