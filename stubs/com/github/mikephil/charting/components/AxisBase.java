package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served here): an axis. The stand-in chart draws no axis, so
 * only the maximum changes the drawing.
 */
public class AxisBase extends ComponentBase {
    boolean drawAxisLine = true;
    boolean drawGridLines = true;
    boolean drawLabels = true;
    float maximum = Float.NaN;

    /** setAxisMaximum */
    public void E(float max) {
        maximum = max;
    }

    /** setDrawAxisLine */
    public void F(boolean draw) {
        drawAxisLine = draw;
    }

    /** setDrawGridLines */
    public void G(boolean draw) {
        drawGridLines = draw;
    }

    /** setDrawLabels */
    public void H(boolean draw) {
        drawLabels = draw;
    }

    public float getAxisMaximum() {
        return maximum;
    }
}
