/*
 * Couples a list of feeds with a single hot label, and can be passed as a Parcel or serialized.
 * The feed list is written first as a typed list, then the label as a Parcelable with its class
 * name, so the reader must follow that order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class HotFeedsAndLabelBean implements Parcelable,Serializable {
    public List<FeedBean> feeds;
    public HotLabel hotLabels;

    protected HotFeedsAndLabelBean(Parcel in) {
        feeds = in.createTypedArrayList(FeedBean.CREATOR);
        // readParcelable uses HotLabel's class loader to resolve the class name that
        // writeParcelable stored.
        hotLabels = in.readParcelable(HotLabel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(feeds);
        dest.writeParcelable(hotLabels, flags);
    }

    public static final Creator<HotFeedsAndLabelBean> CREATOR = new Creator<HotFeedsAndLabelBean>() {
        @Override
        public HotFeedsAndLabelBean createFromParcel(Parcel in) {
            return new HotFeedsAndLabelBean(in);
        }

        @Override
        public HotFeedsAndLabelBean[] newArray(int size) {
            return new HotFeedsAndLabelBean[size];
        }
    };
}
