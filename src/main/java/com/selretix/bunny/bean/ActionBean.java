/*
 * Carries one exercise action (id, name, remark and video URL) so it can be passed between Android
 * components as a Parcel or stored through Java serialization. The Parcel constructor and
 * writeToParcel must handle the fields in the same order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ActionBean implements Parcelable,Serializable {
    //动作Id
    public long id;
    //动作名称
    public String actName;
    //标注
    public String remarks;
    public String videoUrl;

    /**
     * This is the only constructor. It reads fields in exactly the order writeToParcel writes
     * them, so adding a field means changing both methods.
     */
    protected ActionBean(Parcel in) {
        id = in.readLong();
        actName = in.readString();
        remarks = in.readString();
        videoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(actName);
        dest.writeString(remarks);
        dest.writeString(videoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActionBean> CREATOR = new Creator<ActionBean>() {
        @Override
        public ActionBean createFromParcel(Parcel in) {
            return new ActionBean(in);
        }

        @Override
        public ActionBean[] newArray(int size) {
            return new ActionBean[size];
        }
    };
}
