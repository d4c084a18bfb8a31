/*
 * Carries a fare estimate (start price, travel time, time and mileage charges, total money,
 * success flag, detail text) and implements Parcelable so Android can pass it between components.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.garvoza.client.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class Budget implements Parcelable {
    public double startPrice;
    public int travelTime;
    public double money;
    public boolean success;
    public double mileagePrice;//里程费
    public double travelTimePrice; // 行程时间费
    public String pay_detail;
    public double mileage; // 行程里程

    public Budget(){}

    protected Budget(Parcel in) {
        startPrice = in.readDouble();
        travelTime = in.readInt();
        money = in.readDouble();
        // A boolean travels as one byte, so any nonzero value reads back as true, matching the 1
        // or 0 written below.
        success = in.readByte() != 0;
        mileagePrice = in.readDouble();
        travelTimePrice = in.readDouble();
        pay_detail = in.readString();
        mileage = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(startPrice);
        dest.writeInt(travelTime);
        dest.writeDouble(money);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeDouble(mileagePrice);
        dest.writeDouble(travelTimePrice);
        dest.writeString(pay_detail);
        dest.writeDouble(mileage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, and it delegates to the Parcel
     * constructor.
     */
    public static final Creator<Budget> CREATOR = new Creator<Budget>() {
        @Override
        public Budget createFromParcel(Parcel in) {
            return new Budget(in);
        }

        @Override
        public Budget[] newArray(int size) {
            return new Budget[size];
        }
    };
}
