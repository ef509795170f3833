package com.google.android.gms.fitness;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Fit (a Google sign-in service, not served here): while enabled, it keeps the
 * heart-rate samples it is given, in memory, as {time in ms, bpm}.
 */
public final class Fitness {
    private static boolean enabled;
    private static final List<long[]> samples = new ArrayList<>();

    private Fitness() {
    }

    public static synchronized void enable(Context context) {
        enabled = true;
    }

    /** Switches the history off and forgets what it kept. */
    public static synchronized void disable(Context context) {
        enabled = false;
        samples.clear();
    }

    /** Returns whether the sample was kept. */
    public static synchronized boolean insertHeartRate(Context context, int bpm, long timeMillis) {
        if (!enabled) {
            return false;
        }
        samples.add(new long[]{timeMillis, bpm});
        return true;
    }

    public static synchronized List<long[]> getSamples() {
        return new ArrayList<>(samples);
    }
}
