package com.brilavan.core.common.ui;

import android.content.Context;

/** Stand-in for the framework's DipUtils: pixels to density-independent pixels. */
public class DipUtils {

    public static int px2dip(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }
}
