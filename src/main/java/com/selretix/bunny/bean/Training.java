/*
 * Carries one training item between Android components by flattening its fields into a Parcel and
 * rebuilding them through CREATOR. The constructor reads in exactly the order writeToParcel
 * writes, so the two must change together.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Training implements Parcelable {

    public long id;
    public String title;
    public int duration;
    public int num;
    public String image;
    public int totalSize;
    public String descr;
    public int countMethod;
    public List<FileItem> filelist;
    public String prop;
    public int risk;
    public int needWarmup;
    public int minAngle;
    public int repeat_max;
    public int diseaseId;

    /**
     * Reads each value in the same sequence writeToParcel emits it. A new field has to be inserted
     * at matching positions in both methods, or every later value is read from the wrong place.
     */
    protected Training(Parcel in) {
        id = in.readLong();
        title = in.readString();
        duration = in.readInt();
        num = in.readInt();
        image = in.readString();
        totalSize = in.readInt();
        descr = in.readString();
        countMethod = in.readInt();
        // A list written as null comes back null here rather than empty, because writeTypedList
        // records a null list as a negative length.
        filelist = in.createTypedArrayList(FileItem.CREATOR);
        prop = in.readString();
        risk = in.readInt();
        needWarmup = in.readInt();
        minAngle = in.readInt();
        repeat_max = in.readInt();
        diseaseId = in.readInt();
    }

    /**
     * The platform uses this to rebuild single Training objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Training> CREATOR = new Parcelable.Creator<Training>() {
        @Override
        public Training createFromParcel(Parcel in) {
            return new Training(in);
        }

        @Override
        public Training[] newArray(int size) {
            return new Training[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(duration);
        dest.writeInt(num);
        dest.writeString(image);
        dest.writeInt(totalSize);
        dest.writeString(descr);
        dest.writeInt(countMethod);
        dest.writeTypedList(filelist);
        dest.writeString(prop);
        dest.writeInt(risk);
        dest.writeInt(needWarmup);
        dest.writeInt(minAngle);
        dest.writeInt(repeat_max);
        dest.writeInt(diseaseId);
    }
}
