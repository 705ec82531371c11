/*
 * Record keyed by deviceId that holds an angle, a postDays count, an image, a time string, a list
 * of diseases and a treatmentPlan code. It is sent between components as a Parcel.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AngleFeed implements Parcelable {
    public String deviceId;
    public int angle;
    public int postDays;
    public String image;
    public String time;
    public List<Desease> diseases;
    public int treatmentPlan;

    /**
     * Empty constructor for building an instance field by field.
     */
    public AngleFeed() {

    }

    protected AngleFeed(Parcel in) {
        deviceId = in.readString();
        angle = in.readInt();
        postDays = in.readInt();
        image = in.readString();
        time = in.readString();
        // The nested list is rebuilt through Desease.CREATOR and sits between time and
        // treatmentPlan in both read and write order. A null list written by writeTypedList reads
        // back as null.
        diseases = in.createTypedArrayList(Desease.CREATOR);
        treatmentPlan = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeInt(angle);
        dest.writeInt(postDays);
        dest.writeString(image);
        dest.writeString(time);
        dest.writeTypedList(diseases);
        dest.writeInt(treatmentPlan);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AngleFeed> CREATOR = new Creator<AngleFeed>() {
        @Override
        public AngleFeed createFromParcel(Parcel in) {
            return new AngleFeed(in);
        }

        @Override
        public AngleFeed[] newArray(int size) {
            return new AngleFeed[size];
        }
    };
}
