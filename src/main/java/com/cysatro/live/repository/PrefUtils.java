/*
 * Every call looks up the preferences file again through Cache's context, so Cache.init must have
 * run first, as LiveApplication.onCreate ensures.
 */
package com.cysatro.live.repository;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences.
 */
public class PrefUtils {

    private static final String NAME = "live";

    private static SharedPreferences prefs() {
        return Cache.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string.
        return prefs().getString(key, "");
    }

    public static void saveString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read at once in this
        // process.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
