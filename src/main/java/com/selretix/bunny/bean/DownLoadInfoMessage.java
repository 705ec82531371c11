/*
 * Describes one video download and works out its local file path. isStorePathExit takes fileName
 * from url and picks a subdirectory named by the first two characters of the MD5 of the name's
 * stem. It creates that subdirectory when missing and sets storePath to the full file path. The
 * object travels as a Parcel.
 */
package com.selretix.bunny.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.selretix.api.utils.AppUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.MD5;

import java.io.File;

/**
 * 视频下载类
 */
public class DownLoadInfoMessage implements Parcelable {
    /**
     * 视频下载的url
     */
    public String url;
    /**
     * 保存的路径
     */
    public String storePath;
    /**
     * 文件名
     */
    public String fileName;
    /**
     * 文件大小
     */
    public long fileSize;
    /**
     * 加密过的MD5值
     */
    public String md5;

    public DownLoadInfoMessage() {
    }

    protected DownLoadInfoMessage(Parcel in) {
        url = in.readString();
        storePath = in.readString();
        fileName = in.readString();
        fileSize = in.readLong();
        md5 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(storePath);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeString(md5);
    }

    /**
     * 根据url生成保存路径：以文件名MD5的前两位作为子目录
     */
    public boolean isStorePathExit(Context context) {
        // Overwrites fileName from url, so url must be set before the call. The MD5 is taken of
        // the name without its extension.
        fileName = FileUtils.getFileName2(url);
        String fileName1 = FileUtils.getNameWithoutExtension(fileName);
        fileName.replace(fileName1, MD5.toMD5(fileName1));

        // The base path is joined with no separator, so it must end with one for the subdirectory
        // to sit inside it. For example, file clip.mp4 whose stem's MD5 starts with xy, under base
        // /v/, yields /v/xy/clip.mp4.
        storePath = AppUtils.getPath(context, AppUtils.StorageFile.videoDownload) + MD5.toMD5(fileName1).substring(0, 2);

        File file = new File(storePath);
        if (!file.exists()) {
            // mkdir creates only this last directory, so the base directory must already exist.
            file.mkdir();
        }
        storePath = storePath + File.separator + fileName;
        return true;
    }

    /**
     * Same derivation as the Context version, but it uses a caller-supplied base path instead of
     * the app's video download directory.
     */
    public boolean isStorePathExit(String path) {
        fileName = FileUtils.getFileName2(url);
        String fileName1 = FileUtils.getNameWithoutExtension(fileName);
        fileName.replace(fileName1, MD5.toMD5(fileName1));

        storePath = path + MD5.toMD5(fileName1).substring(0, 2);

        File file = new File(storePath);
        if (!file.exists()) {
            file.mkdir();
        }
        storePath = storePath + File.separator + fileName;
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownLoadInfoMessage> CREATOR = new Creator<DownLoadInfoMessage>() {
        @Override
        public DownLoadInfoMessage createFromParcel(Parcel in) {
            return new DownLoadInfoMessage(in);
        }

        @Override
        public DownLoadInfoMessage[] newArray(int size) {
            return new DownLoadInfoMessage[size];
        }
    };
}
