/*
 * A store record that can be handed between Android components as a Parcelable.
 */
package com.garvoza.client.rentcar.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店. distance (km) from the asked point; fee: the door-to-door fee when it is the store nearest
 * to a place.
 */
public class RentStore implements Parcelable {
    public long id;
    public String shopName;
    public String address;
    public String city;
    public double lat;
    public double lng;
    public double distance;
    public double fee;

    /**
     * Reads the eight fields in exactly the order writeToParcel writes them: id, shopName,
     * address, city, lat, lng, distance, fee. A new field must go at the same position in both
     * methods, or every later value shifts.
     */
    protected RentStore(Parcel in) {
        id = in.readLong();
        shopName = in.readString();
        address = in.readString();
        city = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        distance = in.readDouble();
        fee = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(shopName);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeDouble(distance);
        dest.writeDouble(fee);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The creator Android uses to rebuild stores and store arrays from a Parcel.
     */
    public static final Creator<RentStore> CREATOR = new Creator<RentStore>() {
        @Override
        public RentStore createFromParcel(Parcel in) {
            return new RentStore(in);
        }

        @Override
        public RentStore[] newArray(int size) {
            return new RentStore[size];
        }
    };
}
