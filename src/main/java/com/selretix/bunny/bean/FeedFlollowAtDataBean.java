/*
 * Holds one feed post, with its author, label, disease, image and video fields plus a returnType
 * value, and moves it through Android parcels. Its parcel layout differs from FeedBean's:
 * diseaseIds comes right after diseaseId, and returnType takes the place of the treatment, joint
 * and link fields, so neither format can be read as the other. The only declared constructor reads
 * a Parcel, and field initializers give every instance an empty topLabel map and a new LayoutBean.
 * getLabeNameAndId fills the parallel label arrays from labels, and resetAvaTarUrlMap guarantees a
 * non-null supportUsers.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FeedFlollowAtDataBean implements Parcelable {
    public long id;

    public long userId;

    public String content;

    public String labels;

    public long hospitalId = -1;

    public long therapistId;

    public long diseaseId;
    public String diseaseIds;

    public String hospitalName;

    public String therapistName;

    public String diseaseName;

    public List<FeedImageBean> images;
    //帖子查看数
    public int viewNum;
    //评论数
    public int commentNum;
    public int supportNum;//赞的数量

    public int isOwn;//0否 1是

    public int isSupported;//当前登录用户是否支持当前帖子 0否 1是

    public int type;

    public List<Label> labelList;//用户名右方的标签列表

    public int isFollowed;//0否 1是

    public int feedType;//0普通帖子 1红包 2短视频 3 分享信息
    //区分第二种类型是红包还是短视频 1:红包详情 2:短视频  3:分享信息
    public int extraInt1;
    //区分第二种类型是红包还是短视频 1:未领取 2:未拆 3:已拆
    public int extraInt2;

    /**
     * label, nickNameWrapper, spannableString, supportUsers, topLabel and userGroup are not
     * written to the parcel, so they come back null, or as an empty map for topLabel.
     */
    public Object label;

    public SpannableString nickNameWrapper;
    public String nickName;
    public String avatarUrl;
    public String time;
    public List<UserAvtal> supportUsers;//帖子点赞的用户
    public HashMap<String, Long> topLabel = new HashMap<>();
    public int[] lableId;//存放标签的ID
    public String[] labeName;//存放标签的名称
    /**
     * Transient and skipped by writeToParcel; because the initializer also runs for the Parcel
     * constructor, an unparceled instance gets a fresh LayoutBean rather than the sender's.
     */
    public transient LayoutBean layoutBean = new LayoutBean();
    public SpannableString spannableString;
    public UseGroup userGroup;
    public String video;//小视频地址url
    public boolean containvideoCache;//是否包含视频缓存
    public List<Desease> diseases;
    public int waterMark;//是否包含水印
    public String waterMarkUrl;//水印url
    /**
     * The last value in the parcel layout; both the Parcel constructor and writeToParcel handle it
     * after waterMarkUrl.
     */
    public int returnType;
    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    /**
     * Reads in the same order and types that writeToParcel writes; createTypedArrayList returns
     * null for a list written as null, so images, labelList and diseases can be null afterwards.
     */
    protected FeedFlollowAtDataBean(Parcel in) {
        id = in.readLong();
        userId = in.readLong();
        content = in.readString();
        labels = in.readString();
        hospitalId = in.readLong();
        therapistId = in.readLong();
        diseaseId = in.readLong();
        diseaseIds = in.readString();
        hospitalName = in.readString();
        therapistName = in.readString();
        diseaseName = in.readString();
        images = in.createTypedArrayList(FeedImageBean.CREATOR);
        viewNum = in.readInt();
        commentNum = in.readInt();
        supportNum = in.readInt();
        nickName = in.readString();
        avatarUrl = in.readString();
        time = in.readString();
        isOwn = in.readInt();
        isSupported = in.readInt();
        type = in.readInt();
        labelList = in.createTypedArrayList(Label.CREATOR);
        isFollowed = in.readInt();
        feedType = in.readInt();
        extraInt1 = in.readInt();
        extraInt2 = in.readInt();
        lableId = in.createIntArray();
        labeName = in.createStringArray();
        video = in.readString();
        // One byte carries the boolean; any non-zero value reads as true, matching the 1 or 0
        // written by writeToParcel.
        containvideoCache = in.readByte() != 0;
        diseases = in.createTypedArrayList(Desease.CREATOR);
        waterMark = in.readInt();
        waterMarkUrl = in.readString();
        returnType = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild instances and arrays from a parcel.
     */
    public static final Creator<FeedFlollowAtDataBean> CREATOR = new Creator<FeedFlollowAtDataBean>() {
        @Override
        public FeedFlollowAtDataBean createFromParcel(Parcel in) {
            return new FeedFlollowAtDataBean(in);
        }

        @Override
        public FeedFlollowAtDataBean[] newArray(int size) {
            return new FeedFlollowAtDataBean[size];
        }
    };

    /**
     * Rebuilds lableId and labeName from labels, one slot per comma-separated entry. Example:
     * "7|A,12|B" gives lableId [7, 12] and labeName ["A", "B"]. labels must be non-null; an entry
     * lacking a pipe throws ArrayIndexOutOfBoundsException, and an empty or non-numeric id, as
     * with an empty labels string, throws NumberFormatException.
     */
    public void getLabeNameAndId() {
        String[] split = labels.split(",");
        labeName = new String[split.length];
        lableId = new int[split.length];
        int i = 0;
        for (String s : split) {
            // The pipe is escaped since split takes a regular expression, where a bare | matches
            // the empty string.
            String[] split1 = s.split("\\|");
            lableId[i] = Integer.valueOf(split1[0]);
            labeName[i] = split1[1];
            i++;
        }
    }

    /**
     * Swaps a null supportUsers for an empty list; a non-null list is kept as is.
     */
    public void resetAvaTarUrlMap() {
        if (supportUsers == null) {
            supportUsers = new ArrayList<>();
        }
    }

    @Override
    public String toString() {
        // Debug text; the label arrays pass through Arrays.toString so their elements are shown.
        return "FeedBean{" +
                "id=" + id +
                ", commentId=" + userId +
                ", content='" + content + '\'' +
                ", labels='" + labels + '\'' +
                ", hospitalId=" + hospitalId +
                ", therapistId=" + therapistId +
                ", diseaseId=" + diseaseId +
                ", hospitalName='" + hospitalName + '\'' +
                ", therapistName='" + therapistName + '\'' +
                ", diseaseName='" + diseaseName + '\'' +
                ", images=" + images +
                ", viewNum=" + viewNum +
                ", commentNum=" + commentNum +
                ", supportNum=" + supportNum +
                ", nickName='" + nickName + '\'' +
                ", diseaseIds='" + diseaseIds + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", time='" + time + '\'' +
                ", isOwn=" + isOwn +
                ", isSupported=" + isSupported +
                ", type=" + type +
                ", labelList=" + labelList +
                ", isFollowed=" + isFollowed +
                ", feedType=" + feedType +
                ", extraInt1=" + extraInt1 +
                ", extraInt2=" + extraInt2 +
                ", lableId=" + Arrays.toString(lableId) +
                ", labeName=" + Arrays.toString(labeName) +
                ", spannableString=" + spannableString +
                ", label=" + label +
                ", topLabel=" + topLabel +
                ", video='" + video + '\'' +
                ", containvideoCache=" + containvideoCache +
                ", diseases=" + diseases +
                ", supportUsers=" + supportUsers +
                ", waterMark=" + waterMark +
                ", waterMarkUrl=" + waterMarkUrl +
                ", returnType=" + returnType +
                '}';
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; a null int or string array is
     * written so that createIntArray or createStringArray returns null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(userId);
        dest.writeString(content);
        dest.writeString(labels);
        dest.writeLong(hospitalId);
        dest.writeLong(therapistId);
        dest.writeLong(diseaseId);
        dest.writeString(diseaseIds);
        dest.writeString(hospitalName);
        dest.writeString(therapistName);
        dest.writeString(diseaseName);
        dest.writeTypedList(images);
        dest.writeInt(viewNum);
        dest.writeInt(commentNum);
        dest.writeInt(supportNum);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeString(time);
        dest.writeInt(isOwn);
        dest.writeInt(isSupported);
        dest.writeInt(type);
        dest.writeTypedList(labelList);
        dest.writeInt(isFollowed);
        dest.writeInt(feedType);
        dest.writeInt(extraInt1);
        dest.writeInt(extraInt2);
        dest.writeIntArray(lableId);
        dest.writeStringArray(labeName);
        dest.writeString(video);
        dest.writeByte((byte) (containvideoCache ? 1 : 0));
        dest.writeTypedList(diseases);
        dest.writeInt(waterMark);
        dest.writeString(waterMarkUrl);
        dest.writeInt(returnType);
    }

    /**
     * Zero: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A plain holder for a user's group, id and url with accessors; it is not Parcelable, so it
     * can't be written to a parcel as it stands.
     */
    public static class SupportUsersBean {
        private int group;
        private long id;
        private String url;

        public int getGroup() {
            return group;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
