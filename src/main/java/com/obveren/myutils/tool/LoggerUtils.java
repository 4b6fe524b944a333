/*
 * Writes debug messages to Logcat under the fixed tag myutils.
 */
package com.obveren.myutils.tool;

import android.util.Log;

public class LoggerUtils {

    private static final String TAG = "myutils";

    public static void out(String msg) {
        Log.d(TAG, msg);
    }
}
