package com.garvoza.client.rentcar.entry;

import com.garvoza.client.rentcar.utils.RentUtils;

/**
 * The rental being booked: pickup and return times (ms) and the cap on the no-deductible fee,
 * none until the booking sets one.
 */
public class RentData {
    private static final RentData INSTANCE = new RentData();
    public long bookTime;
    public long backTime;
    public double capFee = Double.MAX_VALUE;

    public static RentData getInstance() {
        return INSTANCE;
    }

    public int getPassDay() {
        return RentUtils.getRentPassDay(bookTime, backTime);
    }

    public double getCapFee() {
        return capFee;
    }
}
