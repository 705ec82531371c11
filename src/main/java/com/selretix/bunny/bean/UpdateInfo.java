/*
 * Holds four string fields describing an update, and can travel either as a Parcel or through Java
 * serialization. The Parcel constructor reads the strings in the same order writeToParcel writes
 * them.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UpdateInfo implements Parcelable, Serializable {

    public String version;
    public String url;
    public String desc;
    public String minimum;

    /**
     * Any change to the field list must keep this read order identical to writeToParcel.
     */
    protected UpdateInfo(Parcel in) {
        version = in.readString();
        url = in.readString();
        desc = in.readString();
        minimum = in.readString();
    }

    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel in) {
            return new UpdateInfo(in);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(url);
        dest.writeString(desc);
        dest.writeString(minimum);
    }
}
