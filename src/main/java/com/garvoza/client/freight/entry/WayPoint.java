/*
 * Holds one route stop's coordinates, address and contact as public fields, and flattens them to
 * and from a Parcel so lists of stops can be passed in Intents.
 */
package com.garvoza.client.freight.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point of a freight route with its contact. It travels between the screens as a Parcelable and
 * to the server as JSON.
 */
public class WayPoint implements Parcelable {
    public double lat;
    public double lng;
    public String address;
    public String contacts;
    public String phone;

    public WayPoint() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; swapping any two reads
     * would shift every later value into the wrong field.
     */
    protected WayPoint(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        address = in.readString();
        contacts = in.readString();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(address);
        dest.writeString(contacts);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild stops from a Parcel.
     */
    public static final Creator<WayPoint> CREATOR = new Creator<WayPoint>() {
        @Override
        public WayPoint createFromParcel(Parcel in) {
            return new WayPoint(in);
        }

        @Override
        public WayPoint[] newArray(int size) {
            return new WayPoint[size];
        }
    };
}
