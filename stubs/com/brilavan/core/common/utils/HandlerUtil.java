package com.brilavan.core.common.utils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the framework's HandlerUtil: runs work later on the main looper. */
public class HandlerUtil {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
