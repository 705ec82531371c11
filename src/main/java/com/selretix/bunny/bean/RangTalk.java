/*
 * Carries a piece of spoken content with int start and end values and an id, and is passed between
 * components as a Parcel.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RangTalk implements Parcelable {

    /**
     * start : 0
     * end : 0
     * content : 说话内容
     */

    public int start;
    public int end;
    public String content;
    public int id;

    /**
     * The no-argument constructor lets callers build an instance and fill the public fields
     * directly; CREATOR uses the Parcel constructor instead.
     */
    public RangTalk() {
    }

    /**
     * Reads start, end, content, then id, in the same order writeToParcel uses; id comes after
     * content in the Parcel.
     */
    protected RangTalk(Parcel in) {
        start = in.readInt();
        end = in.readInt();
        content = in.readString();
        id = in.readInt();
    }

    public static final Creator<RangTalk> CREATOR = new Creator<RangTalk>() {
        @Override
        public RangTalk createFromParcel(Parcel in) {
            return new RangTalk(in);
        }

        @Override
        public RangTalk[] newArray(int size) {
            return new RangTalk[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(start);
        parcel.writeInt(end);
        parcel.writeString(content);
        parcel.writeInt(id);
    }
}
