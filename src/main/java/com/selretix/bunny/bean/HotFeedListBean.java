/*
 * Holds a double named sorce and a list of feed items, and can be passed as a Parcel or
 * serialized. The double is written before the list and read back in the same order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class HotFeedListBean implements Parcelable,Serializable {
	public double sorce;
	public List<FeedBean> lst;

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.sorce);
		dest.writeTypedList(this.lst);
	}

	protected HotFeedListBean(Parcel in) {
		this.sorce = in.readDouble();
		// Feed items are rebuilt through FeedBean's CREATOR to match writeTypedList.
		this.lst = in.createTypedArrayList(FeedBean.CREATOR);
	}

	public static final Creator<HotFeedListBean> CREATOR = new Creator<HotFeedListBean>() {
		@Override public HotFeedListBean createFromParcel(Parcel source) {
			return new HotFeedListBean(source);
		}

		@Override public HotFeedListBean[] newArray(int size) {
			return new HotFeedListBean[size];
		}
	};
}
