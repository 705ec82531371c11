/*
 * Passes a training action between screens as a Parcelable and is Serializable too; its numbers
 * and texts are written one by one and its modules as a typed list of Module, each of which
 * parcels its own Content list in turn.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * One prescribed action of a home-training day: its dose (groups, counts, times), the progress made
 * and the description modules.
 */
public class WorkActionBean implements Parcelable, Serializable {
    public long id;
    public long workActionId;
    public long actionId;
    public String actionName;
    public String coverUrl;
    public String remark;
    public int type;
    public int timeDay;
    public int countGroup;
    public int groupTime;
    public int minuteTime;
    public int secondCount;
    public int secondTime;
    public double trainProgress;
    public List<Module> modules;

    /**
     * The reads follow writeToParcel one for one: three longs, three strings, seven ints, a double
     * and the list; swapping two ints would not fail but would put values in the wrong fields.
     */
    protected WorkActionBean(Parcel in) {
        id = in.readLong();
        workActionId = in.readLong();
        actionId = in.readLong();
        actionName = in.readString();
        coverUrl = in.readString();
        remark = in.readString();
        type = in.readInt();
        timeDay = in.readInt();
        countGroup = in.readInt();
        groupTime = in.readInt();
        minuteTime = in.readInt();
        secondCount = in.readInt();
        secondTime = in.readInt();
        // trainProgress must be read with readDouble to match writeDouble; reading it as any other
        // type would shift the modules list that follows.
        trainProgress = in.readDouble();
        modules = in.createTypedArrayList(Module.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(workActionId);
        dest.writeLong(actionId);
        dest.writeString(actionName);
        dest.writeString(coverUrl);
        dest.writeString(remark);
        dest.writeInt(type);
        dest.writeInt(timeDay);
        dest.writeInt(countGroup);
        dest.writeInt(groupTime);
        dest.writeInt(minuteTime);
        dest.writeInt(secondCount);
        dest.writeInt(secondTime);
        dest.writeDouble(trainProgress);
        dest.writeTypedList(modules);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR by name to rebuild the action, for example from an Intent extra or
     * from a list written with writeTypedList.
     */
    public static final Creator<WorkActionBean> CREATOR = new Creator<WorkActionBean>() {
        @Override
        public WorkActionBean createFromParcel(Parcel in) {
            return new WorkActionBean(in);
        }

        @Override
        public WorkActionBean[] newArray(int size) {
            return new WorkActionBean[size];
        }
    };
}
