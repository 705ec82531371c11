/*
 * Carries an article between screens as a Parcelable: writeToParcel writes the seven fields and
 * the Parcel constructor reads them back in the same order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article of the info list and of search results; opened in WebViewActivity by its url.
 * termColor is a colour text such as "0xff2d55".
 */
public class Info implements Parcelable {
    public long id;
    public String title;
    public String image;
    public String label;
    public String termColor;
    public String url;
    public int viewCount;

    protected Info(Parcel in) {
        // The read order must match writeToParcel field for field; a field added in only one of
        // the two methods makes every later field read from the wrong bytes.
        id = in.readLong();
        title = in.readString();
        image = in.readString();
        label = in.readString();
        termColor = in.readString();
        url = in.readString();
        viewCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(label);
        dest.writeString(termColor);
        dest.writeString(url);
        dest.writeInt(viewCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild an Info from a Parcel, such
     * as an Intent extra.
     */
    public static final Creator<Info> CREATOR = new Creator<Info>() {
        @Override
        public Info createFromParcel(Parcel in) {
            return new Info(in);
        }

        @Override
        public Info[] newArray(int size) {
            return new Info[size];
        }
    };
}
