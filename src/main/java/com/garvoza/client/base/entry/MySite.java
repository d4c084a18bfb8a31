/*
 * A saved address entry (label, detail, coordinates, owner, app key and timestamps) that
 * implements Parcelable for passing between Android components. The only constructor shown takes a
 * Parcel, so in this code instances come from CREATOR.
 */
package com.garvoza.client.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 常用地址实体类
 */
public class MySite implements Parcelable {
    public String addressDetail;
    public long id;
    public String created;
    public String updated;
    public String appKey;
    public int passengerId;
    public String address;
    public double lat;//纬度
    public double lng;//经度

    /**
     * Reads in the same order writeToParcel writes: id, three strings, passengerId, address,
     * addressDetail, lat and lng. addressDetail is read after address even though it is declared
     * first, and any reordering on one side must be mirrored on the other.
     */
    protected MySite(Parcel in) {
        id = in.readLong();
        created = in.readString();
        updated = in.readString();
        appKey = in.readString();
        passengerId = in.readInt();
        address = in.readString();
        addressDetail = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, and newArray only allocates an
     * array of null slots.
     */
    public static final Creator<MySite> CREATOR = new Creator<MySite>() {
        @Override
        public MySite createFromParcel(Parcel in) {
            return new MySite(in);
        }

        @Override
        public MySite[] newArray(int size) {
            return new MySite[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(created);
        dest.writeString(updated);
        dest.writeString(appKey);
        dest.writeInt(passengerId);
        dest.writeString(address);
        dest.writeString(addressDetail);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }
}
