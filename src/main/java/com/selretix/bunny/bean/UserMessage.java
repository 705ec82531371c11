/*
 * Holds a message entry with sender details, the related feed post and comment ids, and its own
 * id, and moves it across a Parcel in one fixed field order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserMessage implements Parcelable {
    public long userId;
    public String nickName;
    public String avatarUrl;
    public int type;
    public long feedId;//feed帖子id
    public String feedImageUrl;//feed帖子的缩略图
    public long commentId;//评论或回复的id
    public String content;
    public String time;

    public long id;//用户该条消息的id
    public int group;


    /**
     * The longs userId, feedId, commentId and id are read at the same positions writeToParcel
     * writes them. Swapping a readLong with a readInt or readString would break every following
     * field.
     */
    protected UserMessage(Parcel in) {
        userId = in.readLong();
        nickName = in.readString();
        avatarUrl = in.readString();
        type = in.readInt();
        feedId = in.readLong();
        feedImageUrl = in.readString();
        commentId = in.readLong();
        content = in.readString();
        time = in.readString();
        id = in.readLong();
        group = in.readInt();
    }

    public static final Creator<UserMessage> CREATOR = new Creator<UserMessage>() {
        @Override
        public UserMessage createFromParcel(Parcel in) {
            return new UserMessage(in);
        }

        @Override
        public UserMessage[] newArray(int size) {
            return new UserMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must follow the constructor's order: id and group come last because they are declared
        // after time.
        dest.writeLong(userId);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeInt(type);
        dest.writeLong(feedId);
        dest.writeString(feedImageUrl);
        dest.writeLong(commentId);
        dest.writeString(content);
        dest.writeString(time);
        dest.writeLong(id);
        dest.writeInt(group);
    }
}
