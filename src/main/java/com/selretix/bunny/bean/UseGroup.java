/*
 * Carries a user id, a group number and several profile strings across a Parcel, reading and
 * writing them in one fixed order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UseGroup implements Parcelable {
    public long userId;
    public int group;
    public String org;
    public String job;
    public String department;
    public String mobile;
    public String province;
    public String city;
    public String address;

    /**
     * Reads the long userId first, then the int group, then seven strings. The sequence must
     * mirror writeToParcel exactly, because Parcel values carry no names and a shift would
     * misassign every later field.
     */
    protected UseGroup(Parcel in) {
        userId = in.readLong();
        group = in.readInt();
        org = in.readString();
        job = in.readString();
        department = in.readString();
        mobile = in.readString();
        province = in.readString();
        city = in.readString();
        address = in.readString();
    }

    /**
     * The platform uses this to rebuild UseGroup objects and arrays from a Parcel.
     */
    public static final Creator<UseGroup> CREATOR = new Creator<UseGroup>() {
        @Override
        public UseGroup createFromParcel(Parcel in) {
            return new UseGroup(in);
        }

        @Override
        public UseGroup[] newArray(int size) {
            return new UseGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeInt(group);
        dest.writeString(org);
        dest.writeString(job);
        dest.writeString(department);
        dest.writeString(mobile);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(address);
    }
}
