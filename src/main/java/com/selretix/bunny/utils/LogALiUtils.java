package com.selretix.bunny.utils;

import android.content.Context;

import com.selretix.api.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Timings of the measuring and upload steps ("a1" measure, "a2" compress, "a3" upload, "a4" the
 * whole publish, in ms). LogService writes them as one record with the network type and user,
 * then starts a new record. The Aliyun log service the record was meant for has no client here,
 * so the record goes to the app log.
 */
public class LogALiUtils {

    private static LogALiUtils instance;
    private final Map<String, Long> values = new LinkedHashMap<>();

    public static synchronized LogALiUtils getInstance() {
        if (instance == null) {
            instance = new LogALiUtils();
        }
        return instance;
    }

    /**
     * A key logged again before LogService replaces the earlier timing and keeps its first place
     * in the record.
     */
    public synchronized void log(String key, long value) {
        values.put(key, value);
    }

    public static void LogService(Context context, int netType, long userId) {
        LogALiUtils utils = getInstance();
        // Holding the lock from print to clear keeps a concurrent log() from landing between them
        // and being dropped unprinted.
        synchronized (utils) {
            LogUtils.i("measure timings " + utils.values + " net=" + netType + " user=" + userId);
            utils.values.clear();
        }
    }
}
