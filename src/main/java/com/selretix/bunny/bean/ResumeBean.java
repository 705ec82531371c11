/*
 * Pairs a resume module name with its content and passes both through a Parcel.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResumeBean implements Parcelable {


    /**
     * resumeModule : 成就
     * resumeContent : 成就
     */

    public String resumeModule;
    public String resumeContent;

    /**
     * Reads the module and then the content, in the order writeToParcel writes them. This is the
     * only constructor, so outside code gets instances through CREATOR.
     */
    protected ResumeBean(Parcel in) {
        resumeModule = in.readString();
        resumeContent = in.readString();
    }

    public static final Creator<ResumeBean> CREATOR = new Creator<ResumeBean>() {
        @Override
        public ResumeBean createFromParcel(Parcel in) {
            return new ResumeBean(in);
        }

        @Override
        public ResumeBean[] newArray(int size) {
            return new ResumeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
         parcel.writeString(resumeModule);
        parcel.writeString(resumeContent);
    }
}
