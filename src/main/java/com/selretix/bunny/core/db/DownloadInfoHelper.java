/*
 * Creates the download database at version 1 with one table. Its column names all come from
 * DownloadInfo's constants, so renaming a constant changes the schema.
 */
package com.selretix.bunny.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of DownloadInfoDao: one download_table of DownloadInfo rows.
 */
public class DownloadInfoHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "download.db";
    /**
     * Raising this runs onUpgrade on existing installs, which drops every stored download.
     */
    private static final int DB_VERSION = 1;

    public DownloadInfoHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is an AUTOINCREMENT key. progress is stored as REAL, and the two lengths and the
        // state as INTEGER.
        db.execSQL("CREATE TABLE download_table ("
                + DownloadInfo.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DownloadInfo.COLUMN_TASK_KEY + " VARCHAR, "
                + DownloadInfo.COLUMN_URL + " VARCHAR, "
                + DownloadInfo.COLUMN_TARGET_FOLDER + " VARCHAR, "
                + DownloadInfo.COLUMN_TARGET_PATH + " VARCHAR, "
                + DownloadInfo.COLUMN_FILE_NAME + " VARCHAR, "
                + DownloadInfo.COLUMN_PROGRESS + " REAL, "
                + DownloadInfo.COLUMN_TOTAL_LENGTH + " INTEGER, "
                + DownloadInfo.COLUMN_DOWNLOAD_LENGTH + " INTEGER, "
                + DownloadInfo.COLUMN_STATE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discards all rows instead of migrating them, then rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS download_table");
        onCreate(db);
    }
}
