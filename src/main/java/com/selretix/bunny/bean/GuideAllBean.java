/*
 * Carries an id, a headline, two URLs and three lists, and can be passed as a Parcel or
 * serialized. Its parcel form holds id, headline, imgUrl and shareUrl, and the constructor reads
 * them back in the order writeToParcel writes them.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class GuideAllBean implements Parcelable,Serializable {
    public long id;
    public String headline;
    public String imgUrl;
    public String shareUrl;
    public List<ResumeBean> resumes;
    public List<CycleBean> cycles;
    public List<Integer> cycleEndTimes;

    protected GuideAllBean(Parcel in) {
        // The reads go id, headline, imgUrl, shareUrl and must stay in exactly the order
        // writeToParcel uses.
        id = in.readLong();
        headline = in.readString();
        imgUrl = in.readString();
        shareUrl = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(headline);
        dest.writeString(imgUrl);
        dest.writeString(shareUrl);
    }

    public static final Creator<GuideAllBean> CREATOR = new Creator<GuideAllBean>() {
        @Override
        public GuideAllBean createFromParcel(Parcel in) {
            return new GuideAllBean(in);
        }

        @Override
        public GuideAllBean[] newArray(int size) {
            return new GuideAllBean[size];
        }
    };
}
