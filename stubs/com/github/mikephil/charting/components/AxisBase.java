package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served here): an axis. The stand-in chart draws no axis, so
 * only the maximum changes the drawing.
 */
public class AxisBase extends ComponentBase {
    float maximum = Float.NaN;

    /** setAxisMaximum */
    public void E(float max) {
        maximum = max;
    }

    /** setDrawAxisLine */
    public void F(boolean draw) {
    }

    /** setDrawGridLines */
    public void G(boolean draw) {
    }

    /** setDrawLabels */
    public void H(boolean draw) {
    }

    public float getAxisMaximum() {
        return maximum;
    }
}
