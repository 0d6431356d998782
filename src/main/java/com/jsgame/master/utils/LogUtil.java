/*
 * Thin wrappers over android.util.Log. The methods without a tag use JSMaster, and e(tag, msg)
 * lets the HTTP and config code pick their own.
 */
package com.jsgame.master.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "JSMaster";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
