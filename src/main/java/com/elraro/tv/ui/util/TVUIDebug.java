package com.elraro.tv.ui.util;

import android.util.Log;

/**
 * Debug log of the TV UI components.
 */
public class TVUIDebug {
    private static final String TAG = "TVUI";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
