/*
 * Stand-in for the MPAndroidChart library (com.github.PhilJay), which the registry does not serve:
 * the chart's left (value) axis.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
