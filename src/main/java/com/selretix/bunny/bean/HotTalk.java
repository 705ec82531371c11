/*
 * Describes a talk topic by id, name, type, type name and a first flag, and can be passed as a
 * Parcel. The no-argument constructor allows building one directly, and parcel fields are read in
 * the order they are written.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HotTalk implements Parcelable {
  public int id;
  public String name;
  public int type;
  public boolean isFirst;
  public String typeName;


  protected HotTalk(Parcel in) {
    id = in.readInt();
    name = in.readString();
    type = in.readInt();
    // isFirst is stored as the byte 1 or 0, and any nonzero byte reads back as true.
    isFirst = in.readByte() != 0;
    typeName = in.readString();
  }

  public HotTalk() {
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(name);
    dest.writeInt(type);
    dest.writeByte((byte) (isFirst ? 1 : 0));
    dest.writeString(typeName);
  }

  public static final Creator<HotTalk> CREATOR = new Creator<HotTalk>() {
    @Override public HotTalk createFromParcel(Parcel in) {
      return new HotTalk(in);
    }

    @Override public HotTalk[] newArray(int size) {
      return new HotTalk[size];
    }
  };
}
