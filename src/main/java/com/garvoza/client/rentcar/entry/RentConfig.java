package com.garvoza.client.rentcar.entry;

import java.util.List;

/**
 * 租车设置: service hours (ms, only their HH:mm counts; equal means all day), isRemote (0: no
 * return in another city), daily basic insurance, counter fee, the cap on the no-deductible fee,
 * the fee for returning at another store, and the optional services offered.
 */
public class RentConfig {
    public long serviceStartTime;
    public long serviceEndTime;
    public int isRemote;
    public double basicPremium;
    public double counterFee;
    public double capFee;
    public double remoteBackFee;
    public List<RentFee> fees;
}
