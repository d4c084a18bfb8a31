/*
 * An optional-service fee row that can be passed between Android components as a Parcelable.
 */
package com.garvoza.client.rentcar.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An optional fee row; tag: 1 child seat, 2 driver, 3 GPS, 4 no-deductible, 5 fuel.
 */
public class RentFee implements Parcelable {
    public String name;
    public double itemMoney;
    public int tag;

    public RentFee(String name, double itemMoney, int tag) {
        this.name = name;
        this.itemMoney = itemMoney;
        this.tag = tag;
    }

    /**
     * Reads name, itemMoney and tag in the order writeToParcel writes them. A field added to one
     * must be added at the same position in the other, or later fields are misread.
     */
    protected RentFee(Parcel in) {
        name = in.readString();
        itemMoney = in.readDouble();
        tag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(itemMoney);
        dest.writeInt(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The creator Android uses to rebuild fee rows and fee arrays from a Parcel.
     */
    public static final Creator<RentFee> CREATOR = new Creator<RentFee>() {
        @Override
        public RentFee createFromParcel(Parcel in) {
            return new RentFee(in);
        }

        @Override
        public RentFee[] newArray(int size) {
            return new RentFee[size];
        }
    };
}
