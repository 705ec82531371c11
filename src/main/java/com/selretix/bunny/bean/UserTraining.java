/*
 * Holds one training record with counts, pain level, start time and progress, and moves it as a
 * Parcel or by Java serialization. A no-argument constructor lets callers fill the fields directly
 * or through setters. The Parcel constructor and writeToParcel exchange twelve values in one order
 * that starts with diseaseId rather than following the declaration order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserTraining implements Parcelable, Serializable {

    public String trainingType;
    public long diseaseId;
    public int countMethod;
    public int duration;
    public int num;
    public int groupNum;
    public int painLevel;
    public String startTime;
    public String training;
    public String localTraining;
    public long userId;
    public long workActionId;
    public long trainProgressId;
    /**
     * This field is stored and parceled as a double, unlike the int progress fields in
     * UserStayHomeTraining.
     */
    public double trainProgress;

    /**
     * These are plain accessors for the public fields. They add no checks, so any value, including
     * null for localTraining or startTime, is stored as given.
     */
    public String getLocalTraining() {
        return localTraining;
    }

    public void setLocalTraining(String localTraining) {
        this.localTraining = localTraining;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getWorkActionId() {
        return workActionId;
    }

    public void setWorkActionId(long workActionId) {
        this.workActionId = workActionId;
    }

    public long getTrainProgressId() {
        return trainProgressId;
    }

    public void setTrainProgressId(long trainProgressId) {
        this.trainProgressId = trainProgressId;
    }

    public double getTrainProgress() {
        return trainProgress;
    }

    public void setTrainProgress(double trainProgress) {
        this.trainProgress = trainProgress;
    }

    /**
     * Creates an empty record whose numeric fields are zero and whose strings are null until set.
     */
    public UserTraining() {
    }

    /**
     * Reads diseaseId as a long, then five ints, two strings, three longs and finally
     * trainProgress as a double. Each call consumes the next value, so this list must mirror
     * writeToParcel value for value.
     */
    protected UserTraining(Parcel in) {
        diseaseId = in.readLong();
        countMethod = in.readInt();
        duration = in.readInt();
        num = in.readInt();
        groupNum = in.readInt();
        painLevel = in.readInt();
        startTime = in.readString();
        localTraining = in.readString();
        userId = in.readLong();
        workActionId = in.readLong();
        trainProgressId = in.readLong();
        trainProgress = in.readDouble();

    }

    public static final Creator<UserTraining> CREATOR = new Creator<UserTraining>() {
        @Override
        public UserTraining createFromParcel(Parcel in) {
            return new UserTraining(in);
        }

        @Override
        public UserTraining[] newArray(int size) {
            return new UserTraining[size];
        }
    };

    /**
     * Returns the same static CREATOR instance, giving getter-style access to it.
     */
    public static Parcelable.Creator<UserTraining> getCREATOR() {
        return CREATOR;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getCountMethod() {
        return countMethod;
    }

    public void setCountMethod(int countMethod) {
        this.countMethod = countMethod;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public int getPainLevel() {
        return painLevel;
    }

    public void setPainLevel(int painLevel) {
        this.painLevel = painLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the Parcel layout that the protected constructor reads back.
        // Changing one without the other corrupts every later field.
        dest.writeLong(diseaseId);
        dest.writeInt(countMethod);
        dest.writeInt(duration);
        dest.writeInt(num);
        dest.writeInt(groupNum);
        dest.writeInt(painLevel);
        dest.writeString(startTime);
        dest.writeString(localTraining);
        dest.writeLong(userId);
        dest.writeLong(workActionId);
        dest.writeLong(trainProgressId);
        dest.writeDouble(trainProgress);
    }
}
