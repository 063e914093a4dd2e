// Small working replacement for the maker's SDK logger, which can't be had: it writes to
// android.util.Log.
package com.skyworth.framework.skysdk.logger;

import android.util.Log;

public class SkyLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
