package com.ralnenor.refrigerator.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi") // a common phone: the knob art must stay 32 px, as the view works in pixels
public class ThreeStatusSwitchViewTest {
    /**
     * Each place reported through SwitchStatus, in order.
     */
    private final List<Integer> reported = new ArrayList<>();
    private ThreeStatusSwitchView view;

    @Before
    public void setUp() {
        // 400 x 50: the 32 px knob's three places are centred on x 44, 200 and 356.
        view = new ThreeStatusSwitchView(RuntimeEnvironment.getApplication());
        // Bounds are set by hand, as the view has no parent to lay it out.
        view.layout(0, 0, 400, 50);
        view.setSwitchStatus(new ThreeStatusSwitchView.SwitchStatus() {
            @Override
            public void status(int i) {
                reported.add(i);
            }
        });
    }

    private void touch(int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 25, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Draws the view and shows where the knob is: "o--", "-o-" or "--o". */
    private String knob() {
        Bitmap bitmap = Bitmap.createBitmap(400, 50, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String places = "";
        // Sampled at the three place centres; a pixel in this grey counts as the knob.
        for (int x : new int[]{44, 200, 356}) {
            places += bitmap.getPixel(x, 32) == 0xFFBDBDBD ? "o" : "-";
        }
        return places;
    }

    private String dragAndLift(float from, float to) {
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
        return knob();
    }

    @Test
    public void liftingSnapsTheKnobToTheNearestOfThreePlacesAndReportsIt() {
        assertEquals("o--", knob());
        // A DOWN moves the knob but reports nothing; a left edge at 340 puts the 32 px knob's
        // centre on 356. Every lift reports, even a repeat of the same place, as the two 1s show.
        touch(MotionEvent.ACTION_DOWN, 340); // the knob's left edge follows the finger
        assertEquals("--o", knob());
        touch(MotionEvent.ACTION_MOVE, 90);
        touch(MotionEvent.ACTION_UP, 90);
        assertEquals("o--", knob());
        assertEquals("-o-", dragAndLift(10, 150));  // left half, past its first quarter
        assertEquals("-o-", dragAndLift(390, 250)); // right half, before its last quarter
        assertEquals("--o", dragAndLift(10, 300));
        assertEquals("--o", knob()); // a later redraw keeps the place and reports nothing
        assertEquals(Arrays.asList(0, 1, 1, 2), reported);
    }

    @Test
    public void setStatusMovesTheKnobWithoutReporting() {
        view.setStatus(2);
        assertEquals("--o", knob());
        view.setStatus(1);
        assertEquals("-o-", knob());
        view.setStatus(0);
        assertEquals("o--", knob());
        // None of these calls reaches the callback.
        assertEquals(Arrays.asList(), reported);
    }
}
