// Stand-in for ActiveAndroid's Model (3.1): a row of the model's table, saved, loaded and deleted by its id.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row the first time, then updates it; returns its id (-1 if the insert failed). */
    public final Long save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = table.open();
        if (mId == null) {
            mId = db.insert(table.getTableName(), null, table.toValues(this));
        } else {
            db.update(table.getTableName(), table.toValues(this), table.getIdName() + "=?", new String[]{mId.toString()});
        }
        return mId;
    }

    /**
     * Unlike ActiveAndroid, no cache removal or change notification.
     */
    public final void delete() {
        TableInfo table = TableInfo.of(getClass());
        table.open().delete(table.getTableName(), table.getIdName() + "=?", new String[]{String.valueOf(mId)});
    }

    /** Takes the id and the columns from the cursor's current row. */
    public final void loadFromCursor(Cursor cursor) {
        TableInfo table = TableInfo.of(getClass());
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(table.getIdName()));
        table.load(this, cursor);
    }
}
