package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a therapist with name, avatar and hospital details, keyed by an int id. equals,
 * hashCode and compareTo look only at id, so sorted and hashed collections treat two objects with
 * the same id as one, even when their other fields differ. contain matches a search string against
 * the name, and the object moves between components as a Parcel.
 */
public class Therapist implements Parcelable, Containble<String>, Comparable<Therapist> {
    /**
     * id : 34
     * hospitalId : 31
     * hospitalAdd : 北京市
     */

    public int id;
    public String name;
    public String avatarUrl;
    public int hospitalId;
    public String hospitalName;
    public String hospitalAdd;

    @Override
    public int compareTo(Therapist o) {
        // Compares the ids with branches rather than by subtracting them; for example, id 3
        // against id 7 returns -1.
        if (id > o.id) {
            return 1;
        } else if (id < o.id) {
            return -1;
        } else {
            // Equal ids return 0, consistent with equals.
            return 0;
        }

    }


    /**
     * Reads id, name, avatarUrl, hospitalId, hospitalName, hospitalAdd, the same order
     * writeToParcel writes.
     */
    protected Therapist(Parcel in) {
        id = in.readInt();
        name = in.readString();
        avatarUrl = in.readString();
        hospitalId = in.readInt();
        hospitalName = in.readString();
        hospitalAdd = in.readString();
    }

    public Therapist() {
    }

    public static final Creator<Therapist> CREATOR = new Creator<Therapist>() {
        @Override
        public Therapist createFromParcel(Parcel in) {
            return new Therapist(in);
        }

        @Override
        public Therapist[] newArray(int size) {
            return new Therapist[size];
        }
    };


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Therapist therapist = (Therapist) o;

        return id == therapist.id;

    }

    @Override
    public int hashCode() {
        // Returning id itself keeps hashCode consistent with equals, because equal ids give equal
        // hashes.
        return id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(avatarUrl);
        parcel.writeInt(hospitalId);
        parcel.writeString(hospitalName);
        parcel.writeString(hospitalAdd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean contain(String s) {
        // This is a case-sensitive substring test on name only. An empty s matches any name, and a
        // null name makes this call throw NullPointerException.
        if (name.contains(s)) {
            return true;
        }
        return false;
    }
}
