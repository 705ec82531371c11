/*
 * Describes a knowledge article with title, label, cover URL, article URL, update time, push date
 * and share text, and can be passed as a Parcel or serialized. The seven strings are written in
 * declaration order and read back in the same order. KnowledgeHistory rebuilds lists of these
 * through CREATOR.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Knowledge implements Parcelable,Serializable {
    public String title;
    public String label;
    public String coverUrl;
    public String knowledgeUrl;
    public String updateTime;
    public String pushDate;
    public String shareContent;

    protected Knowledge(Parcel in) {
        // These are seven consecutive string reads, so a new field must go at the same position in
        // both this constructor and writeToParcel.
        title = in.readString();
        label = in.readString();
        coverUrl = in.readString();
        knowledgeUrl = in.readString();
        updateTime = in.readString();
        pushDate = in.readString();
        shareContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(label);
        dest.writeString(coverUrl);
        dest.writeString(knowledgeUrl);
        dest.writeString(updateTime);
        dest.writeString(pushDate);
        dest.writeString(shareContent);
    }

    public static final Creator<Knowledge> CREATOR = new Creator<Knowledge>() {
        @Override
        public Knowledge createFromParcel(Parcel in) {
            return new Knowledge(in);
        }

        @Override
        public Knowledge[] newArray(int size) {
            return new Knowledge[size];
        }
    };
}
