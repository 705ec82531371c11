/*
 * Holds share content made of a title, a title image URL, special content text and a link, and can
 * be passed as a Parcel or serialized. The four strings are written in that order and read back in
 * the same order by the parcel constructor, which is the only constructor.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class JsShareContentBean implements Parcelable,Serializable {
    public String title;
    public String titleImgUrl;
    public String specialContent;
    public String href;

    protected JsShareContentBean(Parcel in) {
        title = in.readString();
        titleImgUrl = in.readString();
        specialContent = in.readString();
        href = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(titleImgUrl);
        dest.writeString(specialContent);
        dest.writeString(href);
    }

    /**
     * Android uses this CREATOR to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<JsShareContentBean> CREATOR = new Creator<JsShareContentBean>() {
        @Override
        public JsShareContentBean createFromParcel(Parcel in) {
            return new JsShareContentBean(in);
        }

        @Override
        public JsShareContentBean[] newArray(int size) {
            return new JsShareContentBean[size];
        }
    };
}
