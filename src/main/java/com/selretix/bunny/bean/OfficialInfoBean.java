/*
 * Carries one numbered item with a title and content, and can move between Android components as a
 * Parcel or through Java serialization. The Parcel constructor reads the fields in the same order
 * that writeToParcel writes them.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OfficialInfoBean implements Parcelable, Serializable {

    /**
     * sequence : 1
     * title : 标题
     * content : 内容
     */

    public int sequence;
    public String title;
    public String content;

    /**
     * Reads sequence, then title, then content; if this order differs from writeToParcel, each
     * value lands in the wrong field.
     */
    protected OfficialInfoBean(Parcel in) {
        sequence = in.readInt();
        title = in.readString();
        content = in.readString();
    }

    /**
     * The framework uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<OfficialInfoBean> CREATOR = new Creator<OfficialInfoBean>() {
        @Override
        public OfficialInfoBean createFromParcel(Parcel in) {
            return new OfficialInfoBean(in);
        }

        @Override
        public OfficialInfoBean[] newArray(int size) {
            return new OfficialInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(sequence);
        parcel.writeString(title);
        parcel.writeString(content);
    }
}
