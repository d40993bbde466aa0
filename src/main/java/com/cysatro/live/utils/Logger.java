package com.cysatro.live.utils;

import android.util.Log;

/**
 * Log output under one tag, or under the given one.
 */
public class Logger {

    private static final String TAG = "live";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
