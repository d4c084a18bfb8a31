package com.garvoza.client.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地点: name is the place shown to the user, address its detail line. It travels between screens
 * as a Parcelable (extras "start_site", "end_site" and "this is site flag").
 */
public class Site implements Parcelable {
    public String name;
    public String address;
    public String cityName;
    public double latitude;//纬度
    public double longitude;//经度

    public Site() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected Site(Parcel in) {
        name = in.readString();
        address = in.readString();
        cityName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * Empties the site, coordinates included.
     */
    public void clear() {
        name = null;
        address = null;
        cityName = null;
        latitude = 0;
        longitude = 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(cityName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Site> CREATOR = new Creator<Site>() {
        @Override
        public Site createFromParcel(Parcel in) {
            return new Site(in);
        }

        @Override
        public Site[] newArray(int size) {
            return new Site[size];
        }
    };
}
