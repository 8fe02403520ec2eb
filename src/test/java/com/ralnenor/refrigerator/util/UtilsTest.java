package com.ralnenor.refrigerator.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * -1000 puts the last tap more than a second before any clock reading, so the first call is
     * accepted.
     */
    @Before
    public void forgetEarlierTaps() {
        // The last accepted tap is static and outlives other tests in this JVM.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", -1000L);
    }

    @Test
    public void tapsWithinOneSecondOfTheLastAcceptedOneAreRejected() {
        assertTrue(Utils.isFastClick());
        // Robolectric's SystemClock.sleep advances the simulated clock without waiting.
        SystemClock.sleep(600);
        assertFalse(Utils.isFastClick());
        // A rejected tap does not restart the second: 1 s after the accepted one acts again.
        SystemClock.sleep(400);
        // Exactly 1000 ms after the accepted tap counts as a new tap. 999 ms after it is still
        // rejected.
        assertTrue(Utils.isFastClick());
        SystemClock.sleep(999);
        assertFalse(Utils.isFastClick());
    }
}
