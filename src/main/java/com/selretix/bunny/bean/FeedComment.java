/*
 * Carries one comment on a feed post, including who wrote it, whom it replies to and watermark
 * data, and moves it between Android components as a Parcelable. The Parcel constructor reads the
 * fourteen fields in exactly the order writeToParcel writes them, so a field added to one must be
 * added at the same spot in the other.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedComment implements Parcelable {
    public long id;//评论ID
    public long feedId;//帖子ID
    public long userId;//评论人ID
    public String nickName;//评论人名字
    public String avatarUrl;//评论人头像URL
    public long replyTo;//回复ID
    public String replyToName;//回复名字
    public String content;//评论内容
    public int isOwn;//0否 1是
    public String time;//评论时间
    //帖子图片url
    public String feedImageUrl;
    //区分全局用户级别 0999通用账号 1普通用户
    public int group;
    public int waterMark;//是否包含水印
    public String waterMarkUrl;//水印url

    public FeedComment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Reading order mirrors writeToParcel; a long read where an int or string was written would
     * corrupt every later field.
     */
    protected FeedComment(Parcel in) {
        id = in.readLong();
        feedId = in.readLong();
        userId = in.readLong();
        nickName = in.readString();
        avatarUrl = in.readString();
        replyTo = in.readLong();
        replyToName = in.readString();
        content = in.readString();
        isOwn = in.readInt();
        time = in.readString();
        feedImageUrl = in.readString();
        group = in.readInt();
        waterMark = in.readInt();
        waterMarkUrl = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild FeedComment objects and arrays from a
     * parcel.
     */
    public static final Creator<FeedComment> CREATOR = new Creator<FeedComment>() {
        @Override
        public FeedComment createFromParcel(Parcel in) {
            return new FeedComment(in);
        }

        @Override
        public FeedComment[] newArray(int size) {
            return new FeedComment[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(feedId);
        dest.writeLong(userId);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeLong(replyTo);
        dest.writeString(replyToName);
        dest.writeString(content);
        dest.writeInt(isOwn);
        dest.writeString(time);
        dest.writeString(feedImageUrl);
        dest.writeInt(group);
        dest.writeInt(waterMark);
        dest.writeString(waterMarkUrl);
    }
}
