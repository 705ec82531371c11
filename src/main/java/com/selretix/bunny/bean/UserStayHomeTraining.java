/*
 * Holds one record of nine fields with getters and setters, and transfers it either as a Parcel or
 * by Java serialization. Eight fields are ints and startTime is the only string. The Parcel
 * constructor and writeToParcel handle them in declaration order, which must stay the same in
 * both.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserStayHomeTraining implements Parcelable, Serializable {

    public int duration;
    public int groupNum;
    public int num;
    public int painLevel;
    public String startTime;
    public int trainProgress;
    public int trainProgressId;
    public int userId;
    public int workActionId;

    /**
     * These accessors only read or assign the public field of the same name, so direct field
     * access and the getters always see the same value.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPainLevel() {
        return painLevel;
    }

    public void setPainLevel(int painLevel) {
        this.painLevel = painLevel;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTrainProgress() {
        return trainProgress;
    }


    public void setTrainProgress(int trainProgress) {
        this.trainProgress = trainProgress;
    }

    public int getTrainProgressId() {
        return trainProgressId;
    }

    public void setTrainProgressId(int trainProgressId) {
        this.trainProgressId = trainProgressId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getWorkActionId() {
        return workActionId;
    }

    public void setWorkActionId(int workActionId) {
        this.workActionId = workActionId;
    }

    /**
     * This is the only declared constructor, so code that creates one must supply a Parcel. It
     * reads eight ints and one string, with startTime fifth, matching the write sequence.
     */
    public UserStayHomeTraining(Parcel in) {
        duration = in.readInt();
        groupNum = in.readInt();
        num = in.readInt();
        painLevel = in.readInt();
        startTime = in.readString();
        trainProgress = in.readInt();
        trainProgressId = in.readInt();
        userId = in.readInt();
        workActionId = in.readInt();
    }

    /**
     * The platform uses this to recreate single objects and arrays from a Parcel.
     */
    public static final Creator<UserStayHomeTraining> CREATOR = new Creator<UserStayHomeTraining>() {
        @Override
        public UserStayHomeTraining createFromParcel(Parcel in) {
            return new UserStayHomeTraining(in);
        }

        @Override
        public UserStayHomeTraining[] newArray(int size) {
            return new UserStayHomeTraining[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes in declaration order. Adding a field means adding its write here and its read in
        // the constructor at the same position.
        dest.writeInt(duration);
        dest.writeInt(groupNum);
        dest.writeInt(num);
        dest.writeInt(painLevel);
        dest.writeString(startTime);
        dest.writeInt(trainProgress);
        dest.writeInt(trainProgressId);
        dest.writeInt(userId);
        dest.writeInt(workActionId);

    }
}
