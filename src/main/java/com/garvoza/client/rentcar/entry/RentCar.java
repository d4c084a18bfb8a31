package com.garvoza.client.rentcar.entry;

/**
 * 租赁车辆: rent is the price of a day; pregrant is the credit-card pre-authorisation, proportion the share (%) of the total
 * paid ahead; photos are image URLs, comma-separated.
 */
public class RentCar {
    public long id;
    public long shopId;
    public String shopName;
    public String name;
    public String brandName;
    public String transmission;
    public String displacement;
    public int seat;
    public String photos;
    public double rent;
    public double pregrant;
    public double illegalDeposit;
    public double proportion;
    public double shopLat;
    public double shopLng;
    /**
     * Whether its row in the car list shows the daily prices.
     */
    public transient boolean isOpen;
}
