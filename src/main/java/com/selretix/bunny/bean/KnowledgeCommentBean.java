/*
 * Describes a comment on a knowledge article: the commenter's avatar and nickname, the comment
 * text and time, plus the article's cover, URL, title, share text and a group number. It travels
 * as a Parcel or by serialization. The parcel form holds eight strings followed by the int group,
 * read back in that order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KnowledgeCommentBean implements Parcelable,Serializable {
    public long id;
    public String avatarUrl;
    public String nickName;
    public String content;
    public String coverUrl;
    public String commentTime;
    public String knowledgeUrl;
    public String title;
    public String shareContent;
    public int group;

    protected KnowledgeCommentBean(Parcel in) {
        // The reads start at avatarUrl and end with group, mirroring writeToParcel line for line,
        // so a field added to one must be added at the same spot in the other.
        avatarUrl = in.readString();
        nickName = in.readString();
        content = in.readString();
        coverUrl = in.readString();
        commentTime = in.readString();
        knowledgeUrl = in.readString();
        title = in.readString();
        shareContent = in.readString();
        group = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatarUrl);
        dest.writeString(nickName);
        dest.writeString(content);
        dest.writeString(coverUrl);
        dest.writeString(commentTime);
        dest.writeString(knowledgeUrl);
        dest.writeString(title);
        dest.writeString(shareContent);
        // group is written last as an int, after all the string fields.
        dest.writeInt(group);
    }

    public static final Creator<KnowledgeCommentBean> CREATOR = new Creator<KnowledgeCommentBean>() {
        @Override
        public KnowledgeCommentBean createFromParcel(Parcel in) {
            return new KnowledgeCommentBean(in);
        }

        @Override
        public KnowledgeCommentBean[] newArray(int size) {
            return new KnowledgeCommentBean[size];
        }
    };
}
