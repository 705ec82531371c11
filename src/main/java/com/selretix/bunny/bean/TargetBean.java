/*
 * Carries one period target as an int category and text content; it is both parcelable and
 * serializable.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TargetBean implements Parcelable, Serializable {


    /**
     * periodTargetCategory : 2
     * periodTargetContent : 周围大迁移
     */
    public int periodTargetCategory;
    public String periodTargetContent;

    /**
     * Reads the category int and then the content string, in the order writeToParcel writes them.
     * This is the only constructor, so instances come from CREATOR or from Java deserialization,
     * which does not run it.
     */
    protected TargetBean(Parcel in) {
        periodTargetCategory = in.readInt();
        periodTargetContent = in.readString();
    }

    public static final Creator<TargetBean> CREATOR = new Creator<TargetBean>() {
        @Override
        public TargetBean createFromParcel(Parcel in) {
            return new TargetBean(in);
        }

        @Override
        public TargetBean[] newArray(int size) {
            return new TargetBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(periodTargetCategory);
        parcel.writeString(periodTargetContent);
    }
}
