/*
 * One cycle of a report, spanning start to end, with a key-point note, its targets and its
 * actions. It is passed as a Parcel or through Java serialization.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CycleBean implements Parcelable,Serializable {
    //报表Id
    public long id;
    //周期名字
    public String title;
    //开始时间
    public int start;
    //结束时间
    public int end;
    //关键点标注
    public String keyPoint;
    //小目标
    public List<TargetBean> targets;
    //动作
    public List<ActionBean> actions;

    public List<ActionBean> getActions() {
        return actions;
    }

    public List<TargetBean> getTargets() {
        return targets;
    }

    /**
     * Reads the scalars first, then targets through TargetBean.CREATOR and actions through
     * ActionBean.CREATOR, matching writeToParcel. Swapping the two lists would feed target bytes
     * into action parsing.
     */
    protected CycleBean(Parcel in) {
        id = in.readLong();
        title = in.readString();
        start = in.readInt();
        end = in.readInt();
        keyPoint = in.readString();
        targets=in.createTypedArrayList(TargetBean.CREATOR);
        actions=in.createTypedArrayList(ActionBean.CREATOR);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(keyPoint);
        // A null list is written as a -1 marker and read back as null, not as an empty list.
        dest.writeTypedList(targets);
        dest.writeTypedList(actions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CycleBean> CREATOR = new Creator<CycleBean>() {
        @Override
        public CycleBean createFromParcel(Parcel in) {
            return new CycleBean(in);
        }

        @Override
        public CycleBean[] newArray(int size) {
            return new CycleBean[size];
        }
    };
}
