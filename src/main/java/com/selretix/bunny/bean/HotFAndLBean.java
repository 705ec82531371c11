/*
 * Bundles a list of feed items with a list of hot labels, and can be passed as a Parcel or by Java
 * serialization. Both lists go into the Parcel as typed lists, feed first and label second. The
 * parcel constructor rebuilds them in that same order through each element type's CREATOR.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class HotFAndLBean implements Parcelable,Serializable {
    private List<FeedBean> feed;
    private List<HotLabel> label;

    protected HotFAndLBean(Parcel in) {
        // Each createTypedArrayList needs the CREATOR of the element type that writeTypedList
        // wrote at this position.
        feed = in.createTypedArrayList(FeedBean.CREATOR);
        label = in.createTypedArrayList(HotLabel.CREATOR);
    }

    public List<FeedBean> getFeed() {
        return feed;
    }

    public void setFeed(List<FeedBean> feed) {
        this.feed = feed;
    }

    public List<HotLabel> getLabel() {
        return label;
    }

    public void setLabel(List<HotLabel> label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(feed);
        dest.writeTypedList(label);
    }

    public static final Creator<HotFAndLBean> CREATOR = new Creator<HotFAndLBean>() {
        @Override
        public HotFAndLBean createFromParcel(Parcel in) {
            return new HotFAndLBean(in);
        }

        @Override
        public HotFAndLBean[] newArray(int size) {
            return new HotFAndLBean[size];
        }
    };
}
