/*
 * Models a response envelope with a result code, a message and a payload of user entries, each one
 * a Parcelable AtDataBean. Only code and msg cross a parcel: data is neither written nor read, so
 * an instance rebuilt from a parcel has data null. Inside the payload, AtDataBean has its own
 * parcel layout, including a nested UseGroup written with writeParcelable.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FeedRecommendBean implements Parcelable {


    /**
     * code : 1
     * msg : 成功
     * data : {"atData":[{}],"ReturnType":0}
     */

    private int code;
    private String msg;
    /**
     * Not parceled; it is set through setData and lost when the bean crosses a parcel.
     */
    private DataBean data;

    /**
     * Restores only code and msg, in the order writeToParcel writes them; data stays null.
     */
    protected FeedRecommendBean(Parcel in) {
        code = in.readInt();
        msg = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a parcel.
     */
    public static final Creator<FeedRecommendBean> CREATOR = new Creator<FeedRecommendBean>() {
        @Override
        public FeedRecommendBean createFromParcel(Parcel in) {
            return new FeedRecommendBean(in);
        }

        @Override
        public FeedRecommendBean[] newArray(int size) {
            return new FeedRecommendBean[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
    }

    /**
     * Payload holding a return type and the list of user entries; it does not implement Parcelable
     * and is not written to the outer parcel.
     */
    public static class DataBean {
        /**
         * atData : [{}]
         * ReturnType : 0
         */

        private int ReturnType;
        private List<AtDataBean> atData;

        public int getReturnType() {
            return ReturnType;
        }

        public void setReturnType(int ReturnType) {
            this.ReturnType = ReturnType;
        }

        public List<AtDataBean> getAtData() {
            return atData;
        }

        public void setAtData(List<AtDataBean> atData) {
            this.atData = atData;
        }

        /**
         * One user entry with profile, location, count, disease and hospital fields, implementing
         * both Parcelable and Serializable.
         */
        public static class AtDataBean implements Parcelable, Serializable {

            public long id;
            public String nickName;
            /**
             * spannableString, oldSurgeryDate and hospitalId are not written to the parcel and
             * come back null after unparceling.
             */
            public SpannableString spannableString;
            public int gender;
            public String avatarUrl;
            public int provinceId;
            public int cityId;
            public boolean isFollowed;
            public int feedNum;
            public int commentNum;
            public int followNum;
            public String provinceName;
            public String cityName;
            public long diseaseId;
            public Date oldSurgeryDate;
            public String surgeryDate;
            public int angleNum;
            public String diseasName;
            public String hospitalName;
            public int isOldUser;
            public UseGroup userGroup;
            public Long hospitalId;
            public List<Desease> diseases;
            /**
             * Reads fields in the order writeToParcel writes them; diseases can come back null
             * when a null list was written.
             */
            protected AtDataBean(Parcel in) {
                id = in.readLong();
                nickName = in.readString();
                gender = in.readInt();
                avatarUrl = in.readString();
                provinceId = in.readInt();
                cityId = in.readInt();
                // One byte carries isFollowed; any non-zero byte reads as true.
                isFollowed = in.readByte() != 0;
                feedNum = in.readInt();
                commentNum = in.readInt();
                followNum = in.readInt();
                provinceName = in.readString();
                cityName = in.readString();
                diseaseId = in.readLong();
                surgeryDate = in.readString();
                angleNum = in.readInt();
                diseasName = in.readString();
                hospitalName = in.readString();
                diseases = in.createTypedArrayList(Desease.CREATOR);
                isOldUser = in.readInt();
                // UseGroup's class loader lets the parcel resolve the class name that
                // writeParcelable stored; a null userGroup that was written reads back as null.
                userGroup = in.readParcelable(UseGroup.class.getClassLoader());
            }

            public static final Creator<AtDataBean> CREATOR = new Creator<AtDataBean>() {
                @Override
                public AtDataBean createFromParcel(Parcel in) {
                    return new AtDataBean(in);
                }

                @Override
                public AtDataBean[] newArray(int size) {
                    return new AtDataBean[size];
                }
            };

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(id);
                dest.writeString(nickName);
                dest.writeInt(gender);
                dest.writeString(avatarUrl);
                dest.writeInt(provinceId);
                dest.writeInt(cityId);
                dest.writeByte((byte) (isFollowed ? 1 : 0));
                dest.writeInt(feedNum);
                dest.writeInt(commentNum);
                dest.writeInt(followNum);
                dest.writeString(provinceName);
                dest.writeString(cityName);
                dest.writeLong(diseaseId);
                dest.writeString(surgeryDate);
                dest.writeInt(angleNum);
                dest.writeString(diseasName);
                dest.writeString(hospitalName);
                dest.writeTypedList(diseases);
                dest.writeInt(isOldUser);
                // Must stay last to match the read side; flags are passed on to UseGroup's own
                // writeToParcel.
                dest.writeParcelable(userGroup, flags);
            }

            /**
             * Zero: no file descriptors in the parcel.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Only private fields, with no constructor arguments or accessors; AtDataBean's
             * userGroup field uses the UseGroup type instead of this class.
             */
            public static class UserGroupBean {
                /**
                 * group : 0
                 * normal : false
                 * userId : 0
                 * org : null
                 * department : null
                 * job : null
                 * province : null
                 * city : null
                 * address : null
                 * mobile : null
                 */

                private int group;
                private boolean normal;
                private long userId;
                private Object org;
                private Object department;
                private Object job;
                private Object province;
                private Object city;
                private Object address;
                private Object mobile;

            }
        }
    }


}
