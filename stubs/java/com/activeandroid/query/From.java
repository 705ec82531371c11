// Stand-in for ActiveAndroid's query.From: the where, and and order-by fragments as given, their values bound as
// parameters; execute() runs the select or the delete.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String orderBy;
    private final List<Object> args = new ArrayList<>();

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... values) {
        where = where == null ? clause : where + " AND " + clause;
        args.addAll(Arrays.asList(values));
        return this;
    }

    public From and(String clause, Object... values) {
        return where(clause, values);
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** The rows selected, as models; for a delete, null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        TableInfo table = TableInfo.of(type);
        SQLiteDatabase db = table.open();
        String whereSql = where == null ? "" : " WHERE " + where;
        if (delete) {
            db.execSQL("DELETE FROM " + table.getTableName() + whereSql, args.toArray());
            return null;
        }
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(args.get(i));
        }
        Cursor cursor = db.rawQuery("SELECT * FROM " + table.getTableName() + whereSql
                + (orderBy == null ? "" : " ORDER BY " + orderBy), values);
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Each row gets a new instance here, unlike ActiveAndroid, which reuses the cached
                // model that has the same id.
                T row = (T) type.newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
