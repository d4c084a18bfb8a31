/*
 * A truck type offered for freight, with capacity, dimensions, town access and owning company,
 * passed between Android components as a Parcelable.
 */
package com.garvoza.client.freight.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class FreightType implements Parcelable {
  public long areaId;
  public boolean cangointotown;
  public double carryingCapacity;
  public long companyId;
  public String companyName;
  public double height;
  public long id;
  public double len;
  public double width;
  public int sequence;
  public String typeName;
  public String img;

  /**
   * Fields are read in exactly the order writeToParcel writes them. Adding or reordering a field
   * in one place without the other shifts every later value.
   */
  protected FreightType(Parcel in) {
    areaId = in.readLong();
    // The flag travels as a byte, written as 1 for true and 0 for false, and any nonzero byte
    // reads back as true.
    cangointotown = in.readByte() != 0;
    carryingCapacity = in.readDouble();
    companyId = in.readLong();
    companyName = in.readString();
    height = in.readDouble();
    id = in.readLong();
    len = in.readDouble();
    width = in.readDouble();
    sequence = in.readInt();
    typeName = in.readString();
    img = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(areaId);
    dest.writeByte((byte) (cangointotown ? 1 : 0));
    dest.writeDouble(carryingCapacity);
    dest.writeLong(companyId);
    dest.writeString(companyName);
    dest.writeDouble(height);
    dest.writeLong(id);
    dest.writeDouble(len);
    dest.writeDouble(width);
    dest.writeInt(sequence);
    dest.writeString(typeName);
    dest.writeString(img);
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written, so no special content flags apply.
    return 0;
  }

  public static final Creator<FreightType> CREATOR = new Creator<FreightType>() {
    @Override
    public FreightType createFromParcel(Parcel in) {
      return new FreightType(in);
    }

    @Override
    public FreightType[] newArray(int size) {
      return new FreightType[size];
    }
  };
}
