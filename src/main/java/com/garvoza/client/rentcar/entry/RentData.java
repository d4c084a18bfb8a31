package com.garvoza.client.rentcar.entry;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.rentcar.utils.RentUtils;

import java.util.List;

/**
 * The rental being booked: settings, car, pickup and return times (ms), the stores (in door-to-door
 * mode, the stores nearest to the places) and places, and the fees. takeCarWay / backCarWay: 0 at
 * the store, 1 door-to-door; payType: 1 full payment, 2 the car's proportion ahead. capFee caps the
 * no-deductible fee, none until the booking sets one. Per-day fees (driver, GPS, no-deductible) are
 * prices of a day.
 */
public class RentData {
    private static final RentData INSTANCE = new RentData();
    public RentConfig config;
    public RentCar car;
    public long bookTime;
    public long backTime;
    public double capFee = Double.MAX_VALUE;
    public int takeCarWay, backCarWay;
    public int payType = 1;
    public double takeCarFee, backCarFee, remoteBackFee, gasFee, gpsFee, noDeductible, driverFee, safetySeatFee,
            insurance, peccancyFee, counterFee, totalFee, takeCarDis, backCarDis;
    private RentStore bookStore, backStore;
    private Site bookSite, backSite;

    public static RentData getInstance() {
        return INSTANCE;
    }

    public int getPassDay() {
        return RentUtils.getRentPassDay(bookTime, backTime);
    }

    public double getCapFee() {
        return capFee;
    }

    /**
     * The rent of the whole period.
     */
    public double getRentFee() {
        return car == null ? 0 : car.rent * getPassDay();
    }

    /**
     * The optional services chosen; those not in the list cost nothing.
     */
    public void setFees(List<RentFee> fees) {
        safetySeatFee = driverFee = gpsFee = noDeductible = gasFee = 0;
        for (RentFee fee : fees == null ? java.util.Collections.<RentFee>emptyList() : fees) {
            switch (fee.tag) {
                case 1:
                    safetySeatFee = fee.itemMoney;
                    break;
                case 2:
                    driverFee = fee.itemMoney;
                    break;
                case 3:
                    gpsFee = fee.itemMoney;
                    break;
                case 4:
                    noDeductible = fee.itemMoney;
                    break;
                case 5:
                    gasFee = fee.itemMoney;
                    break;
            }
        }
    }

    /**
     * Works out the insurance, counter, door-to-door and other-store fees and the total, as the fee
     * rows show them.
     */
    public void setAllFee() {
        int days = getPassDay();
        insurance = config == null ? 0 : config.basicPremium * days;
        counterFee = config == null ? 0 : config.counterFee;
        if (isBookStore()) {
            takeCarFee = takeCarDis = 0;
        }
        if (isBackStore()) {
            backCarFee = backCarDis = 0;
        }
        remoteBackFee = config != null && bookStore != null && backStore != null && bookStore.id != backStore.id
                ? config.remoteBackFee : 0;
        totalFee = getRentFee() + insurance + counterFee + takeCarFee + backCarFee + remoteBackFee + safetySeatFee
                + gasFee + (driverFee + gpsFee) * days + Math.min(capFee, noDeductible * days);
    }

    public boolean isBookStore() {
        return takeCarWay == 0;
    }

    public boolean isBackStore() {
        return backCarWay == 0;
    }

    public RentStore getBookStore() {
        return bookStore;
    }

    public void setBookStore(RentStore store) {
        bookStore = store;
    }

    public RentStore getBackStore() {
        return backStore;
    }

    public void setBackStore(RentStore store) {
        backStore = store;
    }

    public Site getBookSite() {
        return bookSite;
    }

    public void setBookSite(Site site) {
        bookSite = site;
    }

    public Site getBackSite() {
        return backSite;
    }

    public void setBackSite(Site site) {
        backSite = site;
    }
}
