/*
 * Reads and writes strings in the private preferences file named by NAME, fetched through the
 * application context on each call.
 */
package com.py.basiclibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.py.basiclibrary.base.IPlugApplication;

/**
 * Strings kept in the app's shared preferences.
 */
public class SharedPreUtils {
    private static final String NAME = "iplug";

    private static SharedPreferences preferences() {
        return IPlugApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        // apply updates memory at once and writes the file later, so a getString right after sees
        // the value.
        preferences().edit().putString(key, value).apply();
    }
}
