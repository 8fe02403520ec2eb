/*
 * Stand-in for the MPAndroidChart library (com.github.PhilJay), which the registry does not serve:
 * turns an axis value into its label text.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
