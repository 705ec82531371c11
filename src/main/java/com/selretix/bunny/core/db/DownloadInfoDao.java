/*
 * Binds the generic DAO to the download table. It names the table, maps rows through
 * DownloadInfo's converters, and adds lookups, updates and deletes keyed by taskKey, with
 * whole-table reads ordered by row id.
 */
package com.selretix.bunny.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

public class DownloadInfoDao extends DataBaseDao<DownloadInfo> {
    public DownloadInfoDao(Context context) {
        super(new DownloadInfoHelper(context));
    }

    @Override
    protected String getTableName() {
        return "download_table";
    }

    @Override
    public DownloadInfo fromCursor(Cursor cursor) {
        return cursorToInfo(cursor);
    }

    @Override
    public ContentValues toContentValues(DownloadInfo bean) {
        return infoToValues(bean);
    }

    public DownloadInfo findByTaskKey(String key) {
        // The key is bound to the ? placeholder rather than pasted into the SQL. When several rows
        // share a key, only the first one returned is used, and no match gives null.
        List<DownloadInfo> beans = queryWhere(DownloadInfo.COLUMN_TASK_KEY
                + "=?", new String[] {key});
        return beans.size() > 0 ? beans.get(0) : null;
    }

    public void deleteByTaskKey(String key) {
        delete(DownloadInfo.COLUMN_TASK_KEY + "=?", new String[] {key});
    }

    public int updateInfo(DownloadInfo info) {
        String where = DownloadInfo.COLUMN_TASK_KEY + "=?";
        String[] whereArgs = new String[] {info.getTaskKey()};
        return update(info, where, whereArgs);
    }

    @Override
    public List<DownloadInfo> queryAll() {
        // Orders by _id ascending, so lower row ids come first in the list.
        return queryDetailed(null, null, null, null, null, DownloadInfo.COLUMN_ID
                + " ASC", null);
    }

    public DownloadInfo cursorToInfo(Cursor cursor) {
        return DownloadInfo.fromCursor(cursor);
    }

    public ContentValues infoToValues(DownloadInfo bean) {
        return DownloadInfo.toContentValues(bean);
    }

}
