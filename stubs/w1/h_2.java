package w1;

/** Stand-in for MPAndroidChart's LineData (not served here): the data set a chart draws. */
public class h_2 {
    final i_2 dataSet;
    boolean highlightEnabled = true;

    public h_2(i_2 dataSet) {
        this.dataSet = dataSet;
    }

    /** setHighlightEnabled */
    public void s(boolean enabled) {
        highlightEnabled = enabled;
    }

    public i_2 getDataSet() {
        return dataSet;
    }
}
