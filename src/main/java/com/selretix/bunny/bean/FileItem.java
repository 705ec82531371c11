/*
 * Describes a file by name, size and a content key taken from the server, and parcels the three in
 * that order.
 */
package com.selretix.bunny.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件对象
 */
public class FileItem implements Parcelable {
    /**
     * 文件名
     */
    public String filename;
    /**
     * 文件大小
     */
    public int size;
    /**
     * 文件内容key，从服务器获取
     */
    public String digest;


    /**
     * The only declared constructor; it reads filename, size and digest in the same order
     * writeToParcel writes them.
     */
    protected FileItem(Parcel in) {
        filename = in.readString();
        size = in.readInt();
        digest = in.readString();
    }

    /**
     * Android finds this field by name to rebuild FileItem objects and arrays.
     */
    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel in) {
            return new FileItem(in);
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
        dest.writeInt(size);
        dest.writeString(digest);
    }
}
