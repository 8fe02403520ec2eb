package com.ralnenor.refrigerator.util;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets a LineChart up for one line in one colour, and hands it its left axis range and its
 * points.
 */
public class DynamicLineChartManager {
    private final LineChart lineChart;
    private final YAxis leftAxis;
    private final LineDataSet lineDataSet;

    public DynamicLineChartManager(LineChart lineChart, String name, int color) {
        this.lineChart = lineChart;
        leftAxis = lineChart.getAxisLeft();
        // The line starts with no points. Points come only from addNewEntry.
        lineDataSet = new LineDataSet(new ArrayList<Entry>(), name);
        lineDataSet.setColor(color);
        lineChart.setData(lineDataSet);
        lineChart.invalidate();
    }

    // Sets the left axis range and how many labels it shows from min to max.
    public void setYAxis(float max, float min, int labelCount) {
        // Setting both ends stops the axis from rescaling to the data.
        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);
        leftAxis.setLabelCount(labelCount);
        lineChart.invalidate();
    }

    // Shows these points as the line and redraws the chart.
    public void addNewEntry(List<Entry> entries) {
        // Replaces the line's points with this list rather than adding to them.
        lineDataSet.setEntries(entries);
        lineChart.invalidate();
    }
}
