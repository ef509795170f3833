package w1;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Stand-in for MPAndroidChart's LineDataSet (not served here): the points of one line. */
public class i_2 {
    /** LineDataSet.Mode */
    public enum a_2 { LINEAR, CUBIC_BEZIER }

    final List<Entry> entries;
    final String label;
    a_2 mode = a_2.LINEAR;
    int color = 0xFF000000;
    boolean drawCircles = true;
    boolean drawValues = true;

    public i_2(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** setMode */
    public void A0(a_2 mode) {
        this.mode = mode;
    }

    /** setColor */
    public void n0(int color) {
        this.color = color;
    }

    /** setDrawCircles */
    public void z0(boolean draw) {
        drawCircles = draw;
    }

    /** setDrawValues */
    public void o0(boolean draw) {
        drawValues = draw;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }
}
