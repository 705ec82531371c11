/*
 * Carries one training day: its date string, the offline therapist name and a list of
 * WorkActionBean actions. It is parcelable and serializable so that it can sit inside
 * OfflineFeatureBaseBean's list. The list accessors are named WorkActionBeanList, while the field
 * keeps the sample's workActionProgresses name.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class OfflineFeatureBean implements Parcelable, Serializable {

    /**
     * workActionProgresses : [{"actionName":"动作名称","salesDisplay":"手法、锻炼、膳食、文本","actionPicture":"动作图片"}]
     * trainDay : 训练日期
     * offLineTherapistName : 线下理疗师姓名
     */
    public List<WorkActionBean> workActionProgresses;
    public String trainDay;
    public String offLineTherapistName;


    public List<WorkActionBean> getWorkActionBeanList() {
        return workActionProgresses;
    }

    public void setWorkActionBeanList(List<WorkActionBean> workActionProgresses) {
        this.workActionProgresses = workActionProgresses;
    }

    public String getTrainDay() {
        return trainDay;
    }

    public void setTrainDay(String trainDay) {
        this.trainDay = trainDay;
    }

    public String getOffLineTherapistName() {
        return offLineTherapistName;
    }

    public void setOffLineTherapistName(String offLineTherapistName) {
        this.offLineTherapistName = offLineTherapistName;
    }


    /**
     * Reads trainDay, then offLineTherapistName, then the action list. This differs from the field
     * declaration order but matches writeToParcel, and that match is the part that counts.
     * Changing one side alone would shift every later read.
     */
    protected OfflineFeatureBean(Parcel in) {
        trainDay = in.readString();
        offLineTherapistName = in.readString();
        workActionProgresses = in.createTypedArrayList(WorkActionBean.CREATOR);
    }

    public static final Creator<OfflineFeatureBean> CREATOR = new Creator<OfflineFeatureBean>() {
        @Override
        public OfflineFeatureBean createFromParcel(Parcel in) {
            return new OfflineFeatureBean(in);
        }

        @Override
        public OfflineFeatureBean[] newArray(int size) {
            return new OfflineFeatureBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(trainDay);
        parcel.writeString(offLineTherapistName);
        // The list is written last, so it must also be read last; writeTypedList writes each
        // action through that action's own writeToParcel.
        parcel.writeTypedList(workActionProgresses);
    }
}
