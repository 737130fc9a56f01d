package com.brilavan.core.common.utils;

import android.util.Log;

/** Stand-in for the framework's LogUtil, on android.util.Log. */
public class LogUtil {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
