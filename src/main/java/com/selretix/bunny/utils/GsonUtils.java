package com.selretix.bunny.utils;

import com.google.gson.Gson;

/**
 * The one Gson the screens share for their JSON (stored beans, cached lists).
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    /**
     * getInstance and getGson return this same Gson object.
     */
    public static Gson getInstance() {
        return gson;
    }

    public static Gson getGson() {
        return gson;
    }
}
