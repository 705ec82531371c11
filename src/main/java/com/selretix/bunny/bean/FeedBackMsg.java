/*
 * Feedback message in a conversation. It holds content, time, type, sender, device id, a display
 * time string, a limit time and a group, with some getters and setters and with Parcel support.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedBackMsg implements Parcelable {

    public String content;
    public long time;
    public int type;
    public int sender;
    public String deviceId;
    public String timeDes;
    public long limitTime;
    public int group;

    /**
     * Empty constructor for building a message through setters and the public fields.
     */
    public FeedBackMsg() {

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public String getTimeDes() {
        return timeDes;
    }

    public void setTimeDes(String timeDes) {
        this.timeDes = timeDes;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getTime() {
        return time;
    }

    public int getGroup() {
        return group;
    }

    /**
     * Public Parcel constructor that reads content, time, type, sender and deviceId in the order
     * writeToParcel writes them. Only these five fields cross the Parcel, so on the rebuilt copy
     * timeDes is null and limitTime and group are 0.
     */
    public FeedBackMsg(Parcel in) {
        content = in.readString();
        time = in.readLong();
        type = in.readInt();
        sender = in.readInt();
        deviceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeLong(time);
        dest.writeInt(type);
        dest.writeInt(sender);
        dest.writeString(deviceId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedBackMsg> CREATOR = new Creator<FeedBackMsg>() {
        @Override
        public FeedBackMsg createFromParcel(Parcel in) {
            return new FeedBackMsg(in);
        }

        @Override
        public FeedBackMsg[] newArray(int size) {
            return new FeedBackMsg[size];
        }
    };
}
