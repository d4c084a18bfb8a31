package com.garvoza.client.zhuanxian.entry;

/**
 * What the booking screen sends for a new line order (orderType 0 pinche, 1 baoche, 2 jihuo); the
 * member and company come from the preferences.
 */
public class ZxOrderRequest {
    public int orderType;
    public long lineId;
    public String lineName;
    public String startAddress;
    public double startLat;
    public double startLng;
    public String endAddress;
    public double endLat;
    public double endLng;
    public String showName;
    public String showPhone;
    public long startTime;
    public double budgetPay;
    public Long couponId;
    public int peopleNumber;
    public String memo;
    public String takeDeliveryName;
    public String takeDeliveryPhone;
    public double payMentMoney;
}
