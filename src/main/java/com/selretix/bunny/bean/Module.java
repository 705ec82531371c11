/*
 * Parcels a section as its title, its type and then its Content list; the class is Serializable as
 * well, so it can also travel inside Serializable beans.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * One titled section of an action's description, holding its text and picture contents.
 */
public class Module implements Parcelable, Serializable {
    public String title;
    public int type;
    public List<Content> contents;

    public List<Content> getContents() {
        return contents;
    }

    public int getType() {
        return type;
    }

    protected Module(Parcel in) {
        title = in.readString();
        type = in.readInt();
        // createTypedArrayList rebuilds each item with Content.CREATOR, matching writeTypedList
        // below; a null list written there is read back as null.
        contents = in.createTypedArrayList(Content.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeTypedList(contents);
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Module> CREATOR = new Creator<Module>() {
        @Override
        public Module createFromParcel(Parcel in) {
            return new Module(in);
        }

        @Override
        public Module[] newArray(int size) {
            return new Module[size];
        }
    };
}
