package com.brilavan.core.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for the framework's DeviceUtil: the display size from the display metrics. */
public class DeviceUtil {

    public static Size getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
