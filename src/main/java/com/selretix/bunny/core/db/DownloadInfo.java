/*
 * Holds one download task, both in memory and as one row of the download table. toContentValues
 * and fromCursor convert between the fields and the row, using the column names declared here. Two
 * objects are equal when their taskKey matches, while ordering follows the row id. The slice list
 * is never stored in the row; it is used only to sum the total length and to find the files to
 * delete.
 */
package com.selretix.bunny.core.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.selretix.bunny.bean.DownLoadInfoMessage;
import com.selretix.bunny.core.download.DownLoadManager;

import java.io.File;
import java.util.List;

public class DownloadInfo implements Comparable {

    /**
     * The _id column is read back into rowId but never written, so the database assigns the row
     * id.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TASK_KEY = "taskKey";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_TARGET_FOLDER = "targetFolder";
    public static final String COLUMN_TARGET_PATH = "targetPath";
    public static final String COLUMN_FILE_NAME = "fileName";
    public static final String COLUMN_PROGRESS = "progress";
    public static final String COLUMN_TOTAL_LENGTH = "totalLength";
    public static final String COLUMN_DOWNLOAD_LENGTH = "downloadLength";
    public static final String COLUMN_STATE = "state";

    public int rowId;
    public String taskKey;
    public String url;
    public String targetPath;
    public String targetFolder;
    public String fileName;
    public float progress;
    public long totalLength;
    public long downloadLength;
    /**
     * This field is not among the stored columns, so it is 0 in every object built by fromCursor.
     */
    public long resumeOffset;
    /**
     * Holds -1 until a state is set; the values are the STATE_ constants of DownLoadManager.
     */
    public int state = DownLoadManager.STATE_NONE;

    /**
     * 下载切片信息列表
     */
    public List<DownLoadInfoMessage> messages;

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException when the argument is not a DownloadInfo.
        DownloadInfo info = (DownloadInfo) another;
        return compareByRowId(info);
    }

    /**
     * rowId, resumeOffset and messages are left out: the row id comes from the database, and the
     * other two are not stored.
     */
    public static ContentValues toContentValues(DownloadInfo bean) {
        ContentValues values = new ContentValues();
        values.put(DownloadInfo.COLUMN_TASK_KEY, bean.getTaskKey());
        values.put(DownloadInfo.COLUMN_URL, bean.getUrl());
        values.put(DownloadInfo.COLUMN_TARGET_FOLDER, bean.getTargetFolder());
        values.put(DownloadInfo.COLUMN_TARGET_PATH, bean.getTargetPath());
        values.put(DownloadInfo.COLUMN_FILE_NAME, bean.getFileName());
        values.put(DownloadInfo.COLUMN_PROGRESS, bean.getProgress());
        values.put(DownloadInfo.COLUMN_TOTAL_LENGTH, bean.getTotalLength());
        values.put(DownloadInfo.COLUMN_DOWNLOAD_LENGTH, bean.getDownloadLength());
        values.put(DownloadInfo.COLUMN_STATE, bean.getState());
        return values;
    }

    /**
     * Reads every column by name, so the cursor must include all ten columns; queries given a null
     * column list select them all.
     */
    public static DownloadInfo fromCursor(Cursor cursor) {
        DownloadInfo bean = new DownloadInfo();
        bean.setRowId(cursor.getInt(cursor.getColumnIndex(DownloadInfo.COLUMN_ID)));
        bean.setTaskKey(cursor.getString(cursor.getColumnIndex(DownloadInfo.COLUMN_TASK_KEY)));
        bean.setUrl(cursor.getString(cursor.getColumnIndex(DownloadInfo.COLUMN_URL)));
        bean.setTargetFolder(cursor.getString(cursor.getColumnIndex(DownloadInfo.COLUMN_TARGET_FOLDER)));
        bean.setTargetPath(cursor.getString(cursor.getColumnIndex(DownloadInfo.COLUMN_TARGET_PATH)));
        bean.setFileName(cursor.getString(cursor.getColumnIndex(DownloadInfo.COLUMN_FILE_NAME)));
        bean.setProgress(cursor.getFloat(cursor.getColumnIndex(DownloadInfo.COLUMN_PROGRESS)));
        bean.setTotalLength(cursor.getLong(cursor.getColumnIndex(DownloadInfo.COLUMN_TOTAL_LENGTH)));
        bean.setDownloadLength(cursor.getLong(cursor.getColumnIndex(DownloadInfo.COLUMN_DOWNLOAD_LENGTH)));
        bean.setState(cursor.getInt(cursor.getColumnIndex(DownloadInfo.COLUMN_STATE)));
        return bean;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public long getResumeOffset() {
        return resumeOffset;
    }

    public void setResumeOffset(long resumeOffset) {
        this.resumeOffset = resumeOffset;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object obj) {
        if(null != obj && obj instanceof DownloadInfo){
            DownloadInfo info = (DownloadInfo) obj;
            // Objects with the same taskKey are equal whatever their other fields hold, so a copy
            // read from the table matches one held in memory.
            return this.getTaskKey().equals(info.getTaskKey());
        }
        return false;
    }

    public int compareByRowId(DownloadInfo object) {
        // A null argument compares as equal, giving 0.
        if(null == object)
            return 0;
        // Orders by ascending row id: comparing row 3 with row 7 gives a negative result, so row 3
        // sorts first.
        return Integer.valueOf(getRowId()).compareTo(Integer.valueOf(object.getRowId()));
    }

    /**
     * 设置下载信息的总大小信息;
     */
    public void computeTotalLength() {
        // Adds each slice size to the current totalLength rather than resetting it. Starting from
        // 0 with slices of 100 and 200 gives 300, and a second call gives 600. Unlike deleteFiles,
        // this method needs messages to be non-null.
        for (DownLoadInfoMessage bean : messages) {
            totalLength = totalLength + bean.fileSize;
        }
    }
    public void deleteFiles() {
        if (messages != null) {
            for (DownLoadInfoMessage model : messages) {
                // Deletes the file at each slice's storePath when it exists. A failed delete is
                // not reported, and the table row is left untouched.
                File file = new File(model.storePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
    public void noOp() {

    }
}
