/*
 * Holds the member's profile, which travels between screens as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. Any field added or
 * moved must change in both places in step, or every later field reads the wrong value. The
 * boolean memberCanSign travels as one byte.
 */
package com.garvoza.client.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会员信息
 */
public class Member implements Parcelable {
    public long memberId;
    public String memberAccount;
    public String memberName;
    public String memberGender;
    public String memberHead;
    public String memberCarId;
    public String memberEcn;//紧急联系人
    public String memberEcp;//紧急联系人电话
    public String memberUsual;
    public String memberType;
    public double memberBalance;
    public double memberCoupon;
    public double memberMileage;
    public boolean memberCanSign;
    public long memberCompanyId;

    /**
     * Builds a member field by field, with no Parcel.
     */
    public Member() {
    }

    protected Member(Parcel in) {
        memberId = in.readLong();
        memberAccount = in.readString();
        memberName = in.readString();
        memberGender = in.readString();
        memberHead = in.readString();
        memberCarId = in.readString();
        memberEcn = in.readString();
        memberEcp = in.readString();
        memberUsual = in.readString();
        memberType = in.readString();
        memberBalance = in.readDouble();
        memberCoupon = in.readDouble();
        memberMileage = in.readDouble();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        memberCanSign = in.readByte() != 0;
        memberCompanyId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(memberId);
        dest.writeString(memberAccount);
        dest.writeString(memberName);
        dest.writeString(memberGender);
        dest.writeString(memberHead);
        dest.writeString(memberCarId);
        dest.writeString(memberEcn);
        dest.writeString(memberEcp);
        dest.writeString(memberUsual);
        dest.writeString(memberType);
        dest.writeDouble(memberBalance);
        dest.writeDouble(memberCoupon);
        dest.writeDouble(memberMileage);
        dest.writeByte((byte) (memberCanSign ? 1 : 0));
        dest.writeLong(memberCompanyId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up the static field named CREATOR to rebuild a Member from a Parcel; renaming
     * or removing it breaks unparcelling.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            // Returns an array of nulls of the given size for Parcel's array reads.
            return new Member[size];
        }
    };
}
