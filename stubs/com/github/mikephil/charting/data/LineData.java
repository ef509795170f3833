package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's LineData (not served here): the data set a chart draws. */
public class LineData {
    final LineDataSet dataSet;

    public LineData(LineDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /** The stand-in chart highlights nothing. */
    public void setHighlightEnabled(boolean enabled) {
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }
}
