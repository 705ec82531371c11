/*
 * Holds one page of users together with an offset, and moves between Android components as a
 * Parcel or through Java serialization. The parcel constructor reads the user list first and then
 * the offset, which is the order writeToParcel writes them.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class FollowUsersBean implements Parcelable,Serializable {
    public long offset;
    public List<UserBean> users;

    /**
     * These accessors read and write the public users field directly, so callers share the same
     * list reference.
     */
    public List<UserBean> getUserBeanList() {
        return users;
    }

    public void setUserBeanList(List<UserBean> userBeanList) {
        this.users = userBeanList;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    protected FollowUsersBean(Parcel in) {
        // A Parcel carries no field names, so this read order must match writeTypedList then
        // writeLong in writeToParcel.
        users = in.createTypedArrayList(UserBean.CREATOR);
        offset = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(users);
        dest.writeLong(offset);
    }

    public static final Creator<FollowUsersBean> CREATOR = new Creator<FollowUsersBean>() {
        @Override
        public FollowUsersBean createFromParcel(Parcel in) {
            return new FollowUsersBean(in);
        }

        @Override
        public FollowUsersBean[] newArray(int size) {
            return new FollowUsersBean[size];
        }
    };
}
