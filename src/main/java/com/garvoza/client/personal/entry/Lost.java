/*
 * Holds one lost-and-found entry as public string fields plus a numeric id, and makes it
 * Parcelable so it can be passed between Android components; the Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them.
 */
package com.garvoza.client.personal.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class Lost implements Parcelable {
    public String restsIssuer;  // 发布人
    public String restsMoney;   // 酬金
    public String restsTitle;   // 标题
    public String restsPicture;// 图片路径，以“-”链接
    public String restsDetail;  // 详情
    public String restsPhone;   // 联系电话
    public String time;         //时间
    public long id;   //id


    public Lost() {
    }

    /**
     * Reads in the same order as writeToParcel; changing one order without the other shifts every
     * later field into the wrong slot.
     */
    protected Lost(Parcel in) {
        restsIssuer = in.readString();
        restsMoney = in.readString();
        restsTitle = in.readString();
        restsPicture = in.readString();
        restsDetail = in.readString();
        restsPhone = in.readString();
        time = in.readString();
        id = in.readLong();
    }

    public static final Creator<Lost> CREATOR = new Creator<Lost>() {
        @Override
        public Lost createFromParcel(Parcel in) {
            return new Lost(in);
        }

        @Override
        public Lost[] newArray(int size) {
            return new Lost[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(restsIssuer);
        dest.writeString(restsMoney);
        dest.writeString(restsTitle);
        dest.writeString(restsPicture);
        dest.writeString(restsDetail);
        dest.writeString(restsPhone);
        dest.writeString(time);
        dest.writeLong(id);
    }
}
