/*
 * Static wrappers over android.util.Log: debug under the fixed tag or under a given one, and error
 * at error level.
 */
package com.elraro.tv.utils;

import android.util.Log;

/**
 * Static logging helpers over android.util.Log.
 */
public class SkyTVDebug {
    private static final String TAG = "SkyTVDebug";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
