package w1;

/** Stand-in for MPAndroidChart's LineData (not served here): the data set a chart draws. */
public class h_2 {
    final i_2 dataSet;

    public h_2(i_2 dataSet) {
        this.dataSet = dataSet;
    }

    /** setHighlightEnabled: the stand-in chart highlights nothing. */
    public void s(boolean enabled) {
    }

    public i_2 getDataSet() {
        return dataSet;
    }
}
