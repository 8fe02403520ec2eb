/*
 * Robolectric tests that inflate the search screen, give its MyRecyclerView an adapter of blank 48
 * px rows and count onLoadMore calls. They check the divider by drawing the list into a bitmap,
 * and they check loading more by scrolling long and short lists.
 */
package com.ralnenor.refrigerator.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenor.refrigerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Canvas drawing really paint pixels, which the divider check reads
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyRecyclerViewTest {
    /**
     * JUnit makes a fresh instance for each test, so this count starts at zero every time.
     */
    private int loads;

    /** The search screen's list (470 px screen) showing the given number of 48 px rows. */
    private MyRecyclerView show(final int rows) {
        // setup() takes the activity through create, start and resume before its content is set.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_search);
        MyRecyclerView list = (MyRecyclerView) activity.findViewById(R.id.rv_devices);
        list.setOnLoadMoreListener(new MyRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        // Runs the work queued on the paused main looper, including the layout the new adapter
        // requests, so the rows exist and have positions before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void rowsAreSeparatedByAOnePixelDividerInTheStyledColour() {
        MyRecyclerView list = show(3);
        int below = list.getChildAt(0).getBottom();
        assertEquals(below + 1, list.getChildAt(1).getTop());
        Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        assertEquals(0xFF44A4E7, bitmap.getPixel(10, below));     // colorPrimary
        assertEquals(0xFFFFFFFF, bitmap.getPixel(10, below - 1)); // the row itself
    }

    @Test
    public void scrollingToTheEndOfALongListLoadsMore() {
        MyRecyclerView list = show(50);
        assertEquals(0, loads);
        // Each row takes 48 px plus the 1 px divider, so 50 x 49 = 2450 px reaches the last row in
        // one scroll.
        list.scrollBy(0, 50 * 49);
        assertEquals(1, loads);
    }

    @Test
    public void aListShorterThanTheScreenLessThreeHundredPixelsNeverLoadsMore() {
        // Two rows and their divider take about 97 px, under the 470 - 300 = 170 px bound in the
        // test's name.
        show(2);
        assertEquals(0, loads);
    }
}
