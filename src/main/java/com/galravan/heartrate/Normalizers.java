package com.galravan.heartrate;

/**
 * Scales a trace for the measurement plot, whose range is fixed at -1.1 to 1.1.
 */
final class Normalizers {
    private Normalizers() {
    }

    /** Returns a copy whose largest magnitude is 1; an all-zero trace is returned as it is. */
    static float[] normalize(float[] values) {
        float peak = 0;
        for (float v : values) {
            peak = Math.max(peak, Math.abs(v));
        }
        if (peak == 0 || Float.isNaN(peak)) {
            return values;
        }
        float[] scaled = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            scaled[i] = values[i] / peak;
        }
        return scaled;
    }
}
