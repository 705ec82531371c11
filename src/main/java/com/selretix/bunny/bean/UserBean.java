/*
 * Moves a user's profile between screens as a Parcelable, with every field written and read in one
 * fixed order; it is Serializable as well. Nested objects go through their own Parcelable code:
 * diseases as a typed list of Desease and userGroup as a Parcelable.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile as the server sends it (the same card as FeedRecommendBean.DataBean.AtDataBean);
 * the logged-in user is also kept as JSON in the Session.
 */
public class UserBean implements Parcelable, Serializable {

    public long id;
    public String nickName;
    public String avatarUrl;
    public int gender;
    public String ageGroup;
    public int provinceId;
    public int cityId;
    public String provinceName;
    public String cityName;
    /**
     * hospitalId is a boxed Long, unlike the other ids, so it can be null; the parcel code below
     * carries that null with a flag byte.
     */
    public Long hospitalId;
    public String hospitalName;
    public long diseaseId;
    public String diseasName;
    public List<Desease> diseases;
    public String surgeryDate;
    public int treatmentPlan;
    public boolean isFollowed;
    public int isOldUser;
    public int feedNum;
    public int commentNum;
    public int kCommentNum;
    public int followNum;
    public int angleNum;
    public UseGroup userGroup;

    /**
     * The empty constructor lets callers create a blank profile and set the public fields
     * directly.
     */
    public UserBean() {
    }

    /**
     * Reads in the same order as writeToParcel; hospitalId travels as a flag byte and a long, so
     * null survives.
     */
    protected UserBean(Parcel in) {
        id = in.readLong();
        nickName = in.readString();
        avatarUrl = in.readString();
        gender = in.readInt();
        ageGroup = in.readString();
        provinceId = in.readInt();
        cityId = in.readInt();
        provinceName = in.readString();
        cityName = in.readString();
        hospitalId = in.readByte() != 0 ? in.readLong() : null;
        hospitalName = in.readString();
        diseaseId = in.readLong();
        diseasName = in.readString();
        diseases = in.createTypedArrayList(Desease.CREATOR);
        surgeryDate = in.readString();
        treatmentPlan = in.readInt();
        // isFollowed travels as a single byte, 1 for true and 0 for false, as writeToParcel writes
        // it.
        isFollowed = in.readByte() != 0;
        isOldUser = in.readInt();
        feedNum = in.readInt();
        commentNum = in.readInt();
        kCommentNum = in.readInt();
        followNum = in.readInt();
        angleNum = in.readInt();
        // readParcelable needs UseGroup's class loader to find that class's CREATOR; it reads back
        // null when writeToParcel was given a null userGroup.
        userGroup = in.readParcelable(UseGroup.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeInt(gender);
        dest.writeString(ageGroup);
        dest.writeInt(provinceId);
        dest.writeInt(cityId);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        // Example: hospitalId 12 writes byte 1 then the long 12; null writes only byte 0, and the
        // reader then skips readLong, so hospitalName is read from the right place.
        dest.writeByte((byte) (hospitalId != null ? 1 : 0));
        if (hospitalId != null) {
            dest.writeLong(hospitalId);
        }
        dest.writeString(hospitalName);
        dest.writeLong(diseaseId);
        dest.writeString(diseasName);
        // writeTypedList writes the list size and then each Desease's own fields; a null list is
        // written as -1 and createTypedArrayList reads it back as null.
        dest.writeTypedList(diseases);
        dest.writeString(surgeryDate);
        dest.writeInt(treatmentPlan);
        dest.writeByte((byte) (isFollowed ? 1 : 0));
        dest.writeInt(isOldUser);
        dest.writeInt(feedNum);
        dest.writeInt(commentNum);
        dest.writeInt(kCommentNum);
        dest.writeInt(followNum);
        dest.writeInt(angleNum);
        // writeParcelable writes userGroup's class name before its data, which is how the reader
        // knows which CREATOR to use.
        dest.writeParcelable(userGroup, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
