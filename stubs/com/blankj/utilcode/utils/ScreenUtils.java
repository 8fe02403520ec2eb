/*
 * Stand-in for ScreenUtils of the old utilcode library (package com.blankj.utilcode.utils), which
 * the registry does not serve (only the later com.blankj.utilcode.util package is served).
 */
package com.blankj.utilcode.utils;

import android.content.Context;

public class ScreenUtils {

    /** The display's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
