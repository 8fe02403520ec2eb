/*
 * Stand-in for the MPAndroidChart library (com.github.PhilJay), which the registry does not serve:
 * the points of one line and its colour (the label is taken but not drawn).
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> entries = new ArrayList<>();
    /**
     * Starts at 0, a transparent line, unlike MPAndroidChart's light blue default.
     */
    private int color;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries.addAll(entries);
    }

    public void setEntries(List<Entry> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
