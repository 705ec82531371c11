/*
 * Extended form of an action that adds cover and share URLs and a list of modules. It is passed
 * between components as a Parcel or through Java serialization.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ActionEntityBean implements Parcelable,Serializable {
    //动作Id
    public long id;
    //动作名称
    public String actName;
    public String coverUrl;
    //标注
    public String remarks;
    public String videoUrl;
    public String shareUrl;

    public List<Module> modules;

    /**
     * Reads the six parcel fields in the order writeToParcel writes them: id, actName, coverUrl,
     * remarks, videoUrl, shareUrl. Any mismatch would shift every later string.
     */
    protected ActionEntityBean(Parcel in) {
        id = in.readLong();
        actName = in.readString();
        coverUrl = in.readString();
        remarks = in.readString();
        videoUrl = in.readString();
        shareUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(actName);
        dest.writeString(coverUrl);
        dest.writeString(remarks);
        dest.writeString(videoUrl);
        dest.writeString(shareUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR by name to rebuild instances from a Parcel; newArray only allocates
     * an empty array.
     */
    public static final Creator<ActionEntityBean> CREATOR = new Creator<ActionEntityBean>() {
        @Override
        public ActionEntityBean createFromParcel(Parcel in) {
            return new ActionEntityBean(in);
        }

        @Override
        public ActionEntityBean[] newArray(int size) {
            return new ActionEntityBean[size];
        }
    };
}
