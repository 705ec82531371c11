/*
 * Caches HTTP response bodies as strings under keys in a SaveFileData store named "http_cache";
 * get returns null for a key never put.
 */
package com.selretix.bunny.core;

import android.content.Context;

import com.selretix.api.utils.SaveFileData;

/**
 * 缓存管理类
 */

public class HttpCacheManager {

    private final SaveFileData store;

    public HttpCacheManager(Context context) {
        store = new SaveFileData(context, "http_cache");
    }

    /** The response body cached under the key, or null. */
    public String get(String key) {
        return store.loadStringKey(key, null);
    }

    public void put(String key, String body) {
        store.saveStringKey(key, body);
    }
}
