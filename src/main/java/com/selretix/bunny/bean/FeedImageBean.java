/*
 * Describes one image of a feed post by post id, url and metadata string, and parcels the three in
 * a fixed order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedImageBean implements Parcelable {
    public long feedId;
    public String url;
    public String metaData;

    /**
     * Sets only url; feedId stays 0 and metaData null until assigned.
     */
    public FeedImageBean(String url) {
        this.url = url;
    }

    /**
     * Reads feedId, url and metaData in the order writeToParcel writes them.
     */
    protected FeedImageBean(Parcel in) {
        feedId = in.readLong();
        url = in.readString();
        metaData = in.readString();
    }

    public static final Creator<FeedImageBean> CREATOR = new Creator<FeedImageBean>() {
        @Override
        public FeedImageBean createFromParcel(Parcel in) {
            return new FeedImageBean(in);
        }

        @Override
        public FeedImageBean[] newArray(int size) {
            return new FeedImageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(feedId);
        dest.writeString(url);
        dest.writeString(metaData);
    }
}
