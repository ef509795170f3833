package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (not served here): the points of one line and its
 * colour. The stand-in chart draws them joined by straight segments, with no circles or values.
 */
public class LineDataSet {
    public enum Mode { CUBIC_BEZIER }

    final List<Entry> entries;
    int color = 0xFF000000;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public void setMode(Mode mode) {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawCircles(boolean draw) {
    }

    public void setDrawValues(boolean draw) {
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }
}
