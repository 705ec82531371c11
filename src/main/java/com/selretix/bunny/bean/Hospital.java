/*
 * Represents a hospital with name, address, image and province, keyed by id. Equality, hashCode
 * and compareTo all use only id, so two hospitals with the same id count as one in sets, maps and
 * sorted collections. The contain method lets a keyword filter match on name. The parcel
 * constructor reads the seven fields in the order writeToParcel writes them.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Hospital implements Parcelable, Containble<String>, Comparable<Hospital> {

  public int id;
  public String name;
  //地址
  public String address;
  //图片地址
  public String imageUrl;
  //省份ID
  public int provinceId;
  //省份
  public String province;
  public int type;

  protected Hospital(Parcel in) {
    id = in.readInt();
    name = in.readString();
    address = in.readString();
    imageUrl = in.readString();
    provinceId = in.readInt();
    province = in.readString();
    type = in.readInt();
  }

  public Hospital() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(name);
    dest.writeString(address);
    dest.writeString(imageUrl);
    dest.writeInt(provinceId);
    dest.writeString(province);
    dest.writeInt(type);
  }

  @Override
  public int compareTo(Hospital another) {
    if (this.id > another.id) {
      return 1;
    }
    if (this.id < another.id) {
      return -1;
    } else {
      return 0;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Hospital hospital = (Hospital) o;

    return id == hospital.id;

  }

  @Override
  public int hashCode() {
    return id;
  }

  public static final Creator<Hospital> CREATOR = new Creator<Hospital>() {
    @Override
    public Hospital createFromParcel(Parcel in) {
      return new Hospital(in);
    }

    @Override
    public Hospital[] newArray(int size) {
      return new Hospital[size];
    }
  };

  @Override
  public boolean contain(String keyword) {
    if (name.contains(keyword)) return true;
    return false;
  }
}
