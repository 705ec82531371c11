/*
 * Generic SQLite table access: subclasses give the table name and the mapping between a row and a
 * bean. Each public operation opens a database from the helper, runs one statement inside a
 * transaction, and closes that database in its finally block, so no connection is kept between
 * calls. On an exception, count and the write methods return 0, and queries log the error and
 * return the rows read so far.
 */
package com.selretix.bunny.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selretix.api.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class DataBaseDao<T> {

    protected abstract String getTableName();

    /**
     * Called once per row while the cursor sits on that row. It must not move the cursor, or
     * queryDetailed's moveToNext loop would skip rows.
     */
    public abstract T fromCursor(Cursor cursor);

    public abstract ContentValues toContentValues(T bean);

    /**
     * Every operation stores its database here, and count and queryDetailed also store their
     * cursor. closeAll therefore closes whatever the most recent call left behind; each call
     * overwrites the fields.
     */
    private Cursor cursor;
    private SQLiteDatabase db;
    private SQLiteOpenHelper dbHelper;

    public DataBaseDao(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    protected final SQLiteDatabase getReadableDb() {
        return dbHelper.getReadableDatabase();
    }

    protected final SQLiteDatabase getWritableDb() {
        return dbHelper.getWritableDatabase();
    }

    /**
     * Either argument may be null, and objects that are already closed are skipped.
     */
    protected final void closeResources(SQLiteDatabase db, Cursor cursor) {
        if (null != cursor && !cursor.isClosed()) {
            cursor.close();
        }

        if(null != db && db.isOpen()){
            db.close();
        }

    }

    protected final void closeAll() {

        if (null != cursor && !cursor.isClosed()) {
            cursor.close();
        }

        if(null != db && db.isOpen()){
            db.close();
        }
    }

    public int count() {
        return countColumn("_id");
    }


    /**
     * COUNT(column) counts only rows where the column is not null, so three rows with one null
     * value give 2. The column name is pasted into the SQL text, not bound as an argument.
     */
    public int countColumn(String column) {


        String countQuery = "SELECT COUNT(" + column + ") FROM " + getTableName();
        int count = 0;

        db = getReadableDb();
        cursor = null;
        try {
            db.beginTransaction();
            cursor = db.rawQuery(countQuery, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return 0;
        } finally {
            // This runs even after the catch has returned. A transaction never marked successful
            // is rolled back here, and the database is closed either way.
            db.endTransaction();
            closeResources(db, cursor);
        }

        return count;
    }

    public int deleteAll() {
        // A null where clause makes the delete cover every row of the table.
        return delete(null, null);
    }

    public int delete(String where, String[] whereArgs) {
        db = getWritableDb();
        int affectedRows = 0;
        try {
            db.beginTransaction();
            affectedRows = db.delete(getTableName(), where, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return 0;
        } finally {
            db.endTransaction();
            closeResources(db,null);
        }
        return affectedRows;
    }

    public List<T> queryAll() {
        return queryWhere(null, null);
    }

    public List<T> queryWhere(String selection, String[] selectionArgs) {
        return queryDetailed(null, selection, selectionArgs, null, null, null, null);
    }

    public List<T> queryDetailed(String[] columns, String selection, String[] selectionArgs,
                                 String groupBy, String having, String orderBy, String limit) {
        db = getReadableDb();
        List<T> beans = new ArrayList<T>();
        cursor = null;
        try {
            db.beginTransaction();
            cursor = db.query(getTableName(), columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
            // Reading stops early if the cursor has been closed, for instance through closeAll,
            // which uses this same field.
            while (!cursor.isClosed() && cursor.moveToNext()) {
                T t = fromCursor(cursor);
                beans.add(t);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        } finally {
            db.endTransaction();
            closeResources(db, cursor);
        }
        return beans;
    }

    public long replace(T t) {
        db = getWritableDb();
        long id = 0;
        try {
            db.beginTransaction();
            ContentValues values = toContentValues(t);
            // Replace removes any row that clashes on a unique key and inserts a new one. It
            // returns the new row id, or -1 when the platform reports a failure without throwing;
            // a caught exception gives 0 instead.
            id = db.replace(getTableName(), null, values);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return 0;
        } finally {
            db.endTransaction();
            closeResources(db,null);
        }
        return id;
    }

    public long insert(T t) {
        db = getWritableDb();
        long id = 0;
        try {
            db.beginTransaction();
            ContentValues values = toContentValues(t);
            id = db.insert(getTableName(), null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return 0;
        } finally {
            db.endTransaction();
            closeResources(db,null);
        }

        return id;
    }

    public int update(T t, String whereClause, String[] whereArgs) {
        db = getWritableDb();
        int affectedRows = 0;
        try {
            db.beginTransaction();
            ContentValues values = toContentValues(t);
            // The result is the number of rows matched by whereClause. A result of 0 is what
            // DownloadDBManager.updateAndGet takes as the signal to insert instead.
            affectedRows = db.update(getTableName(), values, whereClause, whereArgs);
            db.setTransactionSuccessful();
        }catch (Exception e) {
            LogUtils.e(e.getMessage());
            return 0;
        }finally {
            db.endTransaction();
            closeResources(db,null);
        }

        return affectedRows;
    }


}
