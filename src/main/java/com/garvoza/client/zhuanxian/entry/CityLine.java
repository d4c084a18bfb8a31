/*
 * Carries one line between screens as a Parcelable. The Parcel constructor reads the twelve fields
 * in exactly the order writeToParcel writes them, and CREATOR rebuilds single objects and arrays.
 * MapZX sends a list of these to the booking screen.
 */
package com.garvoza.client.zhuanxian.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专线线路: its two ends (city and station), and for each kind (pinche, baoche, jihuo) the price
 * area and the preset price of one seat, car or parcel.
 */
public class CityLine implements Parcelable {
    public long lineId;
    public String name;
    public String startCity;
    public String startAddress;
    public String endCity;
    public String endAddress;
    public long pincheAreaId;
    public long baocheAreaId;
    public long jihuoAreaId;
    public double pincheMoney;
    public double baocheMoney;
    public double jihuoMoney;

    /**
     * Leaves every field at its default: 0, 0.0 or null.
     */
    public CityLine() {
    }

    /**
     * The read order must mirror writeToParcel field for field; a mismatch would shift the later
     * values and misread them.
     */
    protected CityLine(Parcel in) {
        lineId = in.readLong();
        name = in.readString();
        startCity = in.readString();
        startAddress = in.readString();
        endCity = in.readString();
        endAddress = in.readString();
        pincheAreaId = in.readLong();
        baocheAreaId = in.readLong();
        jihuoAreaId = in.readLong();
        pincheMoney = in.readDouble();
        baocheMoney = in.readDouble();
        jihuoMoney = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lineId);
        // Parcel.writeString accepts null, so a missing name or address comes back as null after
        // the round trip.
        dest.writeString(name);
        dest.writeString(startCity);
        dest.writeString(startAddress);
        dest.writeString(endCity);
        dest.writeString(endAddress);
        dest.writeLong(pincheAreaId);
        dest.writeLong(baocheAreaId);
        dest.writeLong(jihuoAreaId);
        dest.writeDouble(pincheMoney);
        dest.writeDouble(baocheMoney);
        dest.writeDouble(jihuoMoney);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<CityLine> CREATOR = new Creator<CityLine>() {
        @Override
        public CityLine createFromParcel(Parcel in) {
            return new CityLine(in);
        }

        @Override
        public CityLine[] newArray(int size) {
            return new CityLine[size];
        }
    };
}
