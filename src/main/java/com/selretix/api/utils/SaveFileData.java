/*
 * Each instance wraps one preference file that only this app can read, and each save or remove
 * commits on its own.
 */
package com.selretix.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store kept in the app's preference file of the given name.
 */
public class SaveFileData {

    private final SharedPreferences preferences;

    public SaveFileData(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String loadStringKey(String key, String defaultValue) {
        // A key stored with another type throws ClassCastException rather than returning the
        // default.
        return preferences.getString(key, defaultValue);
    }

    public void saveStringKey(String key, String value) {
        // apply() changes the in-memory value at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    public long loadLongKey(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void saveLongKey(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).apply();
    }
}
