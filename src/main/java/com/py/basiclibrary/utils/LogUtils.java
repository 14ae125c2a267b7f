/*
 * Each method passes its text straight to the android.util.Log call of the same level with no
 * filtering, so every line reaches logcat in any build; the one-argument forms share one tag.
 */
package com.py.basiclibrary.utils;

import android.util.Log;

/**
 * Log lines under the given tag, or under TAG when none is given.
 */
public class LogUtils {
    /**
     * Changing it changes the tag of every one-argument log line at once.
     */
    private static final String TAG = "IPlug";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
