/*
 * Feeds HeartSignalFilter a synthetic pulse and checks that the rate it picks out matches the
 * tone's frequency, and that convolve rejects an empty signal.
 */
package com.galravan.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import android.preference.PreferenceManager;

import errors.EmptyInputException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignalProcessingTest {

    @Test
    public void filterFindsThePeakRateOfAPulse() {
        // No activity runs in this test, so this static is filled by hand before the filter is
        // built.
        MainActivity.prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext());
        HeartSignalFilter filter = new HeartSignalFilter(30);
        // 12 s of a 1.5 Hz (90 bpm) pulse sampled at an uneven ~25 Hz, values first and times in ms
        List<FloatPair> readings = new ArrayList<>();
        // After the first reading the step alternates 43 and 37 ms, 40 ms on average, so 12 000 ms
        // gives about 300 readings.
        for (float ms = 0; ms < 12000; ms += (readings.size() % 2 == 0 ? 37 : 43)) {
            readings.add(new FloatPair(100 + 3 * (float) Math.sin(2 * Math.PI * 1.5 * ms / 1000), ms));
        }
        float[] filtered = filter.processSamples(readings);
        float[] window = new float[300];
        // Takes the 300 filtered values that end filterKernel.length before the end, leaving out
        // that many final values.
        System.arraycopy(filtered, filtered.length - 300 - filter.filterKernel.length, window, 0, 300);
        float[] peak = filter.estimatePeakRate(window);
        // peak[0] is in Hz: 1.5 Hz times 60 is 90 bpm, allowed to miss by 1.5 bpm.
        assertEquals(90, peak[0] * 60, 1.5);
        assertTrue("a clean tone stands out", peak[1] > 0.006);
    }

    @Test(expected = EmptyInputException.class)
    public void convolvingNothingThrows() {
        HeartSignalFilter.convolve(new float[0], new float[]{1, 2});
    }
}
