/*
 * Disease entry with a name and with joint, position and type values, passed as a Parcel. It can
 * be searched by name substring, is ordered by id, and counts as equal by id alone.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Desease implements Parcelable, Containble<String>, Comparable<Desease> {
    public long id;
    public int recommend;
    public String name;
    public int joint;
    public String position;
    public int type;

    /**
     * Builds a bare instance that holds only an id. That is enough for equals, hashCode and
     * compareTo, which all look at id alone.
     */
    public Desease(long id) {
        this.id = id;
    }

    public Desease() {
    }

    protected Desease(Parcel in) {
        id = in.readLong();
        recommend = in.readInt();
        name = in.readString();
        joint = in.readInt();
        position = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(recommend);
        dest.writeString(name);
        dest.writeInt(joint);
        dest.writeString(position);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Desease> CREATOR = new Creator<Desease>() {
        @Override
        public Desease createFromParcel(Parcel in) {
            return new Desease(in);
        }

        @Override
        public Desease[] newArray(int size) {
            return new Desease[size];
        }
    };

    /**
     * Case-sensitive substring test on name, so contain("knee") is true for a name of "left knee".
     * The name must not be null.
     */
    @Override
    public boolean contain(String s) {
        if (name.contains(s)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sorts ascending by id, comparing the values directly instead of subtracting them, so
     * far-apart ids such as Long.MIN_VALUE and 1 still order correctly.
     */
    @Override
    public int compareTo(Desease another) {
        if (this.id > another.id) {
            return 1;
        } else if (this.id < another.id) {
            return -1;
        }
        return 0;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Desease desease = (Desease) o;

        return id == desease.id;

    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
