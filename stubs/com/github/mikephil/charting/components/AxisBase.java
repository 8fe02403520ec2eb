/*
 * Stand-in for the MPAndroidChart library (com.github.PhilJay), which the registry does not serve:
 * an axis's range, label count and label formatter.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {
    private IAxisValueFormatter valueFormatter;
    private float axisMinimum;
    private float axisMaximum = 1f;
    private int labelCount = 2;

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The formatter's text for the value, or the plain number when none is set. */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this)
                : String.valueOf(value);
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * Kept as given, unlike MPAndroidChart, which clamps it to 2 to 25.
     */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
