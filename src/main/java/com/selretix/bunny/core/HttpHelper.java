package com.selretix.bunny.core;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Request helpers.
 */
public class HttpHelper {

    /** The fields as the JSON object sent in a request's data field. */
    public static String buildParams(HashMap<String, String> params) {
        // Keys and values become JSON strings, for example {"id":"3"}.
        return new Gson().toJson(params);
    }
}
