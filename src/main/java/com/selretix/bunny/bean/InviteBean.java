/*
 * Holds an invitation code and a declare URL behind getters and setters. It passes through a
 * Parcel as two strings, with the code first.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteBean implements Parcelable {
    private String invitationCode;
    private String declareUrl;

    /**
     * getCode and setCode read and write the invitationCode field even though their names differ
     * from the field name.
     */
    public String getCode() {
        return invitationCode;
    }

    public void setCode(String code) {
        this.invitationCode = code;
    }

    public String getDeclareUrl() {
        return declareUrl;
    }

    public void setDeclareUrl(String declareUrl) {
        this.declareUrl = declareUrl;
    }

    /**
     * Reads the code and then the URL, the same order writeToParcel uses.
     */
    protected InviteBean(Parcel in) {
        invitationCode = in.readString();
        declareUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invitationCode);
        dest.writeString(declareUrl);
    }

    public static final Creator<InviteBean> CREATOR = new Creator<InviteBean>() {
        @Override
        public InviteBean createFromParcel(Parcel in) {
            return new InviteBean(in);
        }

        @Override
        public InviteBean[] newArray(int size) {
            return new InviteBean[size];
        }
    };
}
