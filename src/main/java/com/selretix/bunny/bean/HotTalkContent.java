/*
 * Carries the brief, image and title of a talk item as three strings that travel through a Parcel.
 * writeToParcel and the parcel constructor both use the order brief, image, title, so changing one
 * side alone would shift values into the wrong fields.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HotTalkContent implements Parcelable {
    public String brief;
    public String image;
    public String title;

    protected HotTalkContent(Parcel in) {
        brief = in.readString();
        image = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brief);
        dest.writeString(image);
        dest.writeString(title);
    }

    public static final Creator<HotTalkContent> CREATOR = new Creator<HotTalkContent>() {
        @Override
        public HotTalkContent createFromParcel(Parcel in) {
            return new HotTalkContent(in);
        }

        @Override
        public HotTalkContent[] newArray(int size) {
            return new HotTalkContent[size];
        }
    };
}
