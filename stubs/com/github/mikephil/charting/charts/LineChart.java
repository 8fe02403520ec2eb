/*
 * Stand-in for the MPAndroidChart library (com.github.PhilJay), which the registry does not serve:
 * a view that draws the left axis labels (the formatter's text for labelCount values from the
 * axis minimum to its maximum) and one line of points, in its data set's colour, scaled to the
 * axis range vertically and to the points' own x range horizontally.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final YAxis axisLeft = new YAxis();
    private LineDataSet data;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public void setData(LineDataSet data) {
        this.data = data;
    }

    /**
     * This stub draws only the left-axis labels and the line, whereas the library's chart also
     * draws a grid, an x axis, a legend and a description by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float min = axisLeft.getAxisMinimum();
        float max = axisLeft.getAxisMaximum();
        // The range here comes only from the axis setters, with defaults of 0 to 1, whereas the
        // library derives any unset bound from the data.
        if (max <= min) {
            return;
        }
        int count = Math.max(2, axisLeft.getLabelCount());
        String[] labels = new String[count];
        float labelWidth = 0;
        for (int i = 0; i < count; i++) {
            labels[i] = axisLeft.getFormattedLabel(min + (max - min) * i / (count - 1));
            labelWidth = Math.max(labelWidth, labelPaint.measureText(labels[i]));
        }
        float textSize = labelPaint.getTextSize();
        float left = labelWidth + textSize / 2;
        float top = textSize;
        float bottom = getHeight() - textSize;
        float yScale = (bottom - top) / (max - min);
        // Each label's text is centred on its value's height.
        float centre = -(labelPaint.ascent() + labelPaint.descent()) / 2;
        for (int i = 0; i < count; i++) {
            float y = bottom - (bottom - top) * i / (count - 1);
            canvas.drawText(labels[i], 0, y + centre, labelPaint);
        }

        List<Entry> entries = data != null ? data.getEntries() : null;
        if (entries == null || entries.isEmpty()) {
            return;
        }
        float minX = entries.get(0).getX();
        float maxX = minX;
        for (Entry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
        }
        float xScale = maxX > minX ? (getWidth() - left) / (maxX - minX) : 0;
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = left + (entries.get(i).getX() - minX) * xScale;
            float y = bottom - (entries.get(i).getY() - min) * yScale;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        linePaint.setColor(data.getColor());
        canvas.save();
        canvas.clipRect(left, top, getWidth(), bottom);
        canvas.drawPath(path, linePaint);
        canvas.restore();
    }
}
