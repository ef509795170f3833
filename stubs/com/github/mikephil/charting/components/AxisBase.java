package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served here): an axis. The stand-in chart draws no axis, so
 * only the maximum changes the drawing.
 */
public class AxisBase extends ComponentBase {
    float maximum = Float.NaN;

    public void setAxisMaximum(float max) {
        maximum = max;
    }

    public void setDrawAxisLine(boolean draw) {
    }

    public void setDrawGridLines(boolean draw) {
    }

    public void setDrawLabels(boolean draw) {
    }

    public float getAxisMaximum() {
        return maximum;
    }
}
