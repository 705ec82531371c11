/*
 * A Parcelable pair of ints: x then y are written and read back in that order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Screen position of a tapped view, handed to the next screen for its opening animation.
 */
public class LocationObj implements Parcelable {
    public int x;
    public int y;

    /**
     * The empty constructor lets a caller build the object and set x and y before putting it in an
     * Intent.
     */
    public LocationObj() {
    }

    protected LocationObj(Parcel in) {
        x = in.readInt();
        y = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild the position on the receiving screen.
     */
    public static final Creator<LocationObj> CREATOR = new Creator<LocationObj>() {
        @Override
        public LocationObj createFromParcel(Parcel in) {
            return new LocationObj(in);
        }

        @Override
        public LocationObj[] newArray(int size) {
            return new LocationObj[size];
        }
    };
}
