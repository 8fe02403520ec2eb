/*
 * Draws a LineChart configured through DynamicLineChartManager onto a recording Canvas and checks
 * the axis labels, the line colour and where the line lands relative to the labels.
 */
package com.ralnenor.refrigerator.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DynamicLineChartManagerTest {

    @Test
    public void drawsFormatterLabelsFromMinToMaxAndTheLineScaledToTheAxisInItsColour() {
        final List<String> labels = new ArrayList<>();
        final List<Float> labelCentres = new ArrayList<>();
        final RectF line = new RectF();
        final int[] lineColor = new int[1];
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
                // Baseline plus half of ascent plus descent is the text's vertical centre, since
                // ascent is negative.
                labelCentres.add(y + (paint.ascent() + paint.descent()) / 2);
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                // Each drawn path overwrites the bounds and colour, so the last path drawn wins.
                path.computeBounds(line, true);
                lineColor[0] = paint.getColor();
            }
        };
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication(), null);
        // The chart needs a size before it can draw.
        chart.layout(0, 0, 400, 300);
        DynamicLineChartManager manager = new DynamicLineChartManager(chart, "", Color.BLUE);
        chart.getAxisLeft().setValueFormatter((value, axis) -> Math.round(value) + "V");
        // Max 30, min 0 and 4 labels give steps of 10: 0, 10, 20, 30.
        manager.setYAxis(30, 0, 4);
        manager.addNewEntry(Arrays.asList(new Entry(0, 10), new Entry(12, 20), new Entry(24, 15)));

        chart.draw(canvas);

        // An exact list means no other text reaches this drawText overload during the draw.
        assertEquals(Arrays.asList("0V", "10V", "20V", "30V"), labels);
        assertEquals(Color.BLUE, lineColor[0]);
        // The points' y 10..20 spans from the "10V" label to the "20V" one; x 0..24 ends at the
        // right edge.
        assertEquals(labelCentres.get(1), line.bottom, 0.01f);
        assertEquals(labelCentres.get(2), line.top, 0.01f);
        assertEquals(400f, line.right, 0.01f);
    }
}
