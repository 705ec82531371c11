/*
 * Holds one feed post as public fields, covering author, labels, hospital, disease, images,
 * counters, video, watermark and link data, and moves it between Android components as a
 * Parcelable. The Parcel constructor must read values in exactly the order and types that
 * writeToParcel writes them, since a mismatch shifts every later value. Display-side fields that
 * writeToParcel skips come back unset on a copy rebuilt from a parcel. getLabeNameAndId turns the
 * labels string into the parallel lableId and labeName arrays, which are then parceled like the
 * other fields.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FeedBean implements Parcelable {
    public long id;//帖子ID

    public long userId;//用户ID

    public String content;

    public String labels;//标签2|公告,2434|骨代

    /**
     * The -1 default holds only for the no-arg constructor; the Parcel constructor replaces it
     * with the stored value.
     */
    public long hospitalId = -1;//医院ID

    public long therapistId;//医生ID

    public long diseaseId;
    public String diseaseIds;

    public String hospitalName;//医院名字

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

    public int feedType;//0普通帖子 1红包 2短视频 3链接

    //区分第二种类型是红包还是短视频 1:红包详情 2:短视频  3:分享链接
    public int extraInt1;
    //区分第二种类型是红包还是短视频 1:未领取 2:未拆 3:已拆
    public int extraInt2;

    /**
     * label, nickNameWrapper, spannableString, supportUsers and userGroup are never written to the
     * parcel, so a parceled copy has them null.
     */
    public Object label;

    public SpannableString nickNameWrapper;
    public String nickName;
    public String avatarUrl;
    public String time;
    public List<UserAvtal> supportUsers;//帖子点赞的用户
    /**
     * Also not parceled, but as a field initializer it runs for every constructor, so a copy
     * rebuilt from a parcel starts with an empty map.
     */
    public HashMap<String, Long> topLabel = new HashMap<>();
    /**
     * Parallel to labeName: index i of both arrays comes from the same labels entry.
     */
    public int[] lableId;//存放标签的ID
    public String[] labeName;//存放标签的名称
    /**
     * Transient and skipped by writeToParcel, so it is null on any instance rebuilt from a parcel.
     */
    public transient LayoutBean layoutBean;
    public SpannableString spannableString;
    public UseGroup userGroup;
    public String video;//小视频地址url
    public boolean containvideoCache;//是否包含视频缓存
    public List<Desease> diseases;
    public int waterMark;//是否包含水印
    public String waterMarkUrl;//水印url
    public String linkUrl;
    public String linkTitle;
    public String linkShareContent;
    public String linkType; //网页类型
    public int treatmentPlan;
    public int jointId;
    public FeedBean() {
    }

    /**
     * Any field added must be read here at the same position it is written in writeToParcel, or
     * every later read picks up the wrong data.
     */
    protected FeedBean(Parcel in) {
        id = in.readLong();
        userId = in.readLong();
        content = in.readString();
        labels = in.readString();
        hospitalId = in.readLong();
        therapistId = in.readLong();
        diseaseId = in.readLong();
        hospitalName = in.readString();
        therapistName = in.readString();
        diseaseName = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so images,
        // labelList and diseases can come back null.
        images = in.createTypedArrayList(FeedImageBean.CREATOR);
        viewNum = in.readInt();
        commentNum = in.readInt();
        supportNum = in.readInt();
        nickName = in.readString();
        avatarUrl = in.readString();
        time = in.readString();
        diseaseIds = in.readString();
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
        // The boolean travels as one byte, 1 or 0; any non-zero byte reads back as true.
        containvideoCache = in.readByte() != 0;
        diseases = in.createTypedArrayList(Desease.CREATOR);
        waterMark = in.readInt();
        waterMarkUrl = in.readString();
        treatmentPlan = in.readInt();
        jointId = in.readInt();
        linkUrl = in.readString();
        linkTitle = in.readString();
        linkShareContent = in.readString();
        linkType = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild FeedBean objects and arrays from a
     * parcel.
     */
    public static final Creator<FeedBean> CREATOR = new Creator<FeedBean>() {
        @Override
        public FeedBean createFromParcel(Parcel in) {
            return new FeedBean(in);
        }

        @Override
        public FeedBean[] newArray(int size) {
            return new FeedBean[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(userId);
        dest.writeString(content);
        dest.writeString(labels);
        dest.writeLong(hospitalId);
        dest.writeLong(therapistId);
        dest.writeLong(diseaseId);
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
        dest.writeString(diseaseIds);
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
        dest.writeInt(treatmentPlan);
        dest.writeInt(jointId);
        dest.writeString(linkUrl);
        dest.writeString(linkTitle);
        dest.writeString(linkShareContent);
        dest.writeString(linkType);
    }

    /**
     * Rebuilds lableId and labeName from labels. Example: "2|公告,2434|骨代" splits on commas into two
     * entries and each entry on the pipe, giving lableId [2, 2434] and labeName ["公告", "骨代"].
     * labels must be non-null; an entry without a pipe throws ArrayIndexOutOfBoundsException, and
     * an empty or non-numeric id, as in an empty labels string, throws NumberFormatException.
     */
    public void getLabeNameAndId() {
        String[] split = labels.split(",");
        labeName = new String[split.length];
        lableId = new int[split.length];
        int i = 0;
        for (String s : split) {
            // The pipe is escaped because String.split takes a regular expression, where a bare |
            // matches the empty string.
            String[] split1 = s.split("\\|");
            lableId[i] = Integer.valueOf(split1[0]);
            labeName[i] = split1[1];
            i++;
        }
    }

    /**
     * Only swaps a null supportUsers for an empty list, so later code can iterate or add without a
     * null check; an existing list is kept.
     */
    public void resetAvaTarUrlMap() {
        if (supportUsers == null) {
            supportUsers = new ArrayList<>();
        }
    }

    @Override
    public String toString() {
        // Debug text; the label arrays go through Arrays.toString so their elements show instead
        // of an identity hash.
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
                ", linkUrl=" + linkUrl +
                ", linkTitle=" + linkTitle +
                "linkShareContent=" + linkShareContent +
                "linkType=" + linkType +
                ", treatmentPlan=" + treatmentPlan +
                '}';
    }
}
