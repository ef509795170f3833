package util;

/**
 * Small array helpers for the heart signal and the statistics.
 */
public final class RangeUtil {
    private RangeUtil() {
    }

    /** start, start + step, ... up to but not including end. */
    public static float[] range(float start, float end, float step) {
        int n = Math.max(0, (int) Math.ceil((end - start) / step));
        float[] out = new float[n];
        for (int i = 0; i < n; i++) {
            out[i] = start + i * step;
        }
        return out;
    }

    /**
     * Linear interpolation of the points (x, y), x increasing, at each xq; queries outside x take
     * the nearest end value.
     */
    public static float[] interpolate(float[] x, float[] y, float[] xq) {
        float[] out = new float[xq.length];
        int j = 0;
        for (int i = 0; i < xq.length; i++) {
            float q = xq[i];
            if (q <= x[0]) {
                out[i] = y[0];
            } else if (q >= x[x.length - 1]) {
                out[i] = y[y.length - 1];
            } else {
                while (x[j + 1] < q) {
                    j++;
                }
                float span = x[j + 1] - x[j];
                out[i] = span == 0 ? y[j] : y[j] + (y[j + 1] - y[j]) * (q - x[j]) / span;
            }
        }
        return out;
    }

    public static int max(int[] values) {
        int m = values[0];
        for (int v : values) {
            m = Math.max(m, v);
        }
        return m;
    }

    /** The smallest of the values above 0 (the days with a record); 0 where there is none. */
    public static int min(int[] values) {
        int m = 0;
        for (int v : values) {
            if (v > 0 && (m == 0 || v < m)) {
                m = v;
            }
        }
        return m;
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }
}
