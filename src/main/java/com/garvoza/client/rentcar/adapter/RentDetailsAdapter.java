package com.garvoza.client.rentcar.adapter;

import com.garvoza.client.rentcar.entry.RentData;

/**
 * The daily prices of the rental being booked.
 */
public class RentDetailsAdapter extends RentAdapter {

    public RentDetailsAdapter(int hourSeconds) {
        super(hourSeconds, RentData.getInstance().bookTime, RentData.getInstance().backTime, RentData.getInstance().car);
    }
}
