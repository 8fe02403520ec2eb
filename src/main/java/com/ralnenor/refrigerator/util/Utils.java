package com.ralnenor.refrigerator.util;

import android.os.SystemClock;

public class Utils {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /** Time of the last accepted tap; the start value lets the first tap act. */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * Returns true when the tap may act (at least 1 s after the last accepted one) and records
     * it; returns false for a tap that comes sooner.
     */
    public static boolean isFastClick() {
        // Time since boot, unaffected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            // Only accepted taps restart the one-second window; rejected taps don't extend it.
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
