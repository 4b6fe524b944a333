// Stand-in for com.tumblr.remember.Remember (the "Remember" library): static, typed access to one
// SharedPreferences file. Only the members the app calls.
package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static typed get/put on one SharedPreferences file chosen by {@link #init}. SharedPreferences
 * keeps its values in memory, so a read sees an earlier write at once.
 */
public class Remember {

    private static SharedPreferences preferences;

    public static void init(Context context, String sharedPrefsName) {
        preferences = context.getApplicationContext().getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String fallback) {
        return preferences.getString(key, fallback);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int fallback) {
        return preferences.getInt(key, fallback);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return preferences.getBoolean(key, fallback);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
