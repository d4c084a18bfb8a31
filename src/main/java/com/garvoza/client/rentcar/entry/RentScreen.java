/*
 * A filter option, carried as a Parcelable with just an id and a name.
 */
package com.garvoza.client.rentcar.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选项: one option of a filter group.
 */
public class RentScreen implements Parcelable {
    public long id;
    public String name;

    /**
     * Reads id, then name, the same order writeToParcel uses; the two methods must stay in step.
     */
    protected RentScreen(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The creator Android uses to rebuild options and option arrays from a Parcel.
     */
    public static final Creator<RentScreen> CREATOR = new Creator<RentScreen>() {
        @Override
        public RentScreen createFromParcel(Parcel in) {
            return new RentScreen(in);
        }

        @Override
        public RentScreen[] newArray(int size) {
            return new RentScreen[size];
        }
    };
}
