/*
 * Robolectric tests that lay out a CircleSeekBar with a maximum of 32 and a value of 16. They feed
 * it synthetic touches and record each listener callback as text. Each test compares the whole
 * record, so both the reported values and the order of the down, isDown and finish callbacks are
 * checked.
 */
package com.ralnenor.refrigerator.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleSeekBarTest {
    private final List<String> calls = new ArrayList<>();
    private CircleSeekBar dial;

    @Before
    public void setUp() {
        // A 200 x 200 dial centred on (100, 100); the arc runs clockwise from the lower left.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        dial = new CircleSeekBar(RuntimeEnvironment.getApplication(), null);
        parent.addView(dial);
        // Laying the view out by hand gives it 200 x 200 bounds without a measure pass, and every
        // touch coordinate below is in these bounds.
        dial.layout(0, 0, 200, 200);
        dial.setMaxProcess(32);
        dial.setCurProcess(16);
        dial.setOnUpdateFinishLinister(new CircleSeekBar.OnUpdateFinishLinister() {
            @Override
            public void onFinishLinister(int process) {
                calls.add("finish " + process);
            }

            @Override
            public void eventDown() {
                calls.add("down");
            }

            @Override
            public void isDown(boolean isDown) {
                calls.add("isDown " + isDown);
            }
        });
    }

    private void touch(int action, float x, float y) {
        // Both times are 0 and no meta keys are set. The event goes back to the pool once the dial
        // has handled it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        dial.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragFollowsTheFingerAndLiftingReportsTheProcess() {
        touch(MotionEvent.ACTION_DOWN, 100, 0);   // on the thumb at the top: process 16
        touch(MotionEvent.ACTION_MOVE, 100, 0);   // no change, no report
        // The expected values are rounded to the nearest step: 32 x 225 / 270 = 26.7 gives 27, and
        // 32 x 45 / 270 = 5.3 gives 5.
        touch(MotionEvent.ACTION_MOVE, 200, 100); // right: 225 of 270 degrees -> 27
        touch(MotionEvent.ACTION_MOVE, 0, 100);   // left: 45 of 270 degrees -> 5
        touch(MotionEvent.ACTION_UP, 0, 100);
        assertEquals(Arrays.asList("down", "isDown true", "isDown false", "finish 5"), calls);
    }

    @Test
    public void fingerInTheGapAtTheBottomSnapsToTheNearerEnd() {
        touch(MotionEvent.ACTION_DOWN, 100, 0);
        // (110, 200) lies in the gap just right of the bottom centre and must snap to the full 32,
        // while (90, 200), just left of it, must snap to 0.
        touch(MotionEvent.ACTION_MOVE, 110, 200);
        touch(MotionEvent.ACTION_UP, 110, 200);
        touch(MotionEvent.ACTION_DOWN, 100, 0);
        touch(MotionEvent.ACTION_MOVE, 90, 200);
        touch(MotionEvent.ACTION_UP, 90, 200);
        assertEquals(Arrays.asList("down", "isDown true", "finish 32", "down", "isDown false", "finish 0"), calls);
    }

    @Test
    public void setCurProcessIsHeldWithinZeroToMax() {
        dial.setCurProcess(40);
        // An ACTION_UP with no down before it is enough to report the current process, which here
        // shows the clamped value.
        touch(MotionEvent.ACTION_UP, 0, 0);
        dial.setCurProcess(-3);
        touch(MotionEvent.ACTION_UP, 0, 0);
        assertEquals(Arrays.asList("finish 32", "finish 0"), calls);
    }
}
