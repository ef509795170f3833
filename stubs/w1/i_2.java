package w1;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (not served here): the points of one line and its
 * colour. The stand-in chart draws them joined by straight segments, with no circles or values.
 */
public class i_2 {
    /** LineDataSet.Mode */
    public enum a_2 { CUBIC_BEZIER }

    final List<Entry> entries;
    int color = 0xFF000000;

    public i_2(List<Entry> entries, String label) {
        this.entries = entries;
    }

    /** setMode */
    public void A0(a_2 mode) {
    }

    /** setColor */
    public void n0(int color) {
        this.color = color;
    }

    /** setDrawCircles */
    public void z0(boolean draw) {
    }

    /** setDrawValues */
    public void o0(boolean draw) {
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }
}
