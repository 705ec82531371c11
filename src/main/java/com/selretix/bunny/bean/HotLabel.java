/*
 * Describes a hot topic label with id, image, brief text, participant count, a first flag, name,
 * groups and avatar URLs, and can be passed as a Parcel or serialized. Its eight fields are
 * written and read in one fixed order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class HotLabel implements Parcelable,Serializable {
    public long id;
    public String image;
    public String brief;
    public int participateNumber;
    public boolean isFirst;
    public String name;
    public String groups;
    public List<String> avatars;

    protected HotLabel(Parcel in) {
        id = in.readLong();
        image = in.readString();
        brief = in.readString();
        participateNumber = in.readInt();
        // isFirst travels as a byte: it is written as 1 for true or 0 for false, and any nonzero
        // byte reads back as true.
        isFirst = in.readByte() != 0;
        name = in.readString();
        groups = in.readString();
        // Avatars are rebuilt with createStringArrayList, which matches the writeStringList call
        // in writeToParcel.
        avatars = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(image);
        dest.writeString(brief);
        dest.writeInt(participateNumber);
        dest.writeByte((byte) (isFirst ? 1 : 0));
        dest.writeString(name);
        dest.writeString(groups);
        dest.writeStringList(avatars);
    }

    public static final Creator<HotLabel> CREATOR = new Creator<HotLabel>() {
        @Override
        public HotLabel createFromParcel(Parcel in) {
            return new HotLabel(in);
        }

        @Override
        public HotLabel[] newArray(int size) {
            return new HotLabel[size];
        }
    };
}
