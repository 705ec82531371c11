/*
 * Promotional banner with text, an image, a forward target and shelf and expiry times, passed as a
 * Parcel. Banners sort by expiry time but count as equal by id alone.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Banner implements Parcelable, Comparable<Banner> {
    public String brief;
    public String image;
    public int forwardType;
    public String forwardTo;
    public long id;
    public int startPosition;
    public long upTime;              // 上架时间
    public long expireTime;          // 过期时间
    public long time;
    /**
     * Crosses the Parcel as a single byte, 1 for true and 0 for false; on reading, any nonzero
     * byte becomes true.
     */
    public boolean isHasShow;

    public Banner() {

    }

    protected Banner(Parcel in) {
        brief = in.readString();
        image = in.readString();
        forwardType = in.readInt();
        forwardTo = in.readString();
        id = in.readLong();
        startPosition = in.readInt();
        upTime = in.readLong();
        expireTime = in.readLong();
        time = in.readLong();
        isHasShow = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brief);
        dest.writeString(image);
        dest.writeInt(forwardType);
        dest.writeString(forwardTo);
        dest.writeLong(id);
        dest.writeInt(startPosition);
        dest.writeLong(upTime);
        dest.writeLong(expireTime);
        dest.writeLong(time);
        dest.writeByte((byte) (isHasShow ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    /**
     * Sorts ascending by expireTime, so the earliest-expiring banner comes first. Banners with
     * equal expiry compare as 0 even when their ids differ.
     */
    @Override
    public int compareTo(Banner another) {
        if (another.expireTime > expireTime) {
            return -1;
        } else if (another.expireTime < expireTime) {
            return 1;
        } else
            return 0;
    }

    /**
     * Equality rests only on id, so banners with different text or times but the same id are equal
     * and collide in hash-based collections.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Banner banner = (Banner) o;

        return id == banner.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its two halves; for id 0x1_00000005 the
        // result is 1 ^ 5 = 4.
        return (int) (id ^ (id >>> 32));
    }
}
