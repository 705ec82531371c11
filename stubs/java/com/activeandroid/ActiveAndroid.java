// Stand-in for ActiveAndroid (3.1): opens the app's SQLite database; each model's table is made from its
// annotations on first use (TableInfo).
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {

    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context context) {
        dispose();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "Application.db", null, 1) {
            // onCreate makes no tables here, unlike ActiveAndroid, whose helper creates every
            // model's table when the database is new.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return helper.getWritableDatabase();
    }

    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
