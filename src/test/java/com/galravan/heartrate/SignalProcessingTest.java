package com.galravan.heartrate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import android.preference.PreferenceManager;

import dsp.FFT;
import errors.EmptyInputException;
import util.RangeUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignalProcessingTest {

    @Test
    public void filterFindsThePeakRateOfAPulse() {
        MainActivity.prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext());
        HeartSignalFilter filter = new HeartSignalFilter(30);
        // 12 s of a 1.5 Hz (90 bpm) pulse sampled at an uneven ~25 Hz, values first and times in ms
        List<FloatPair> readings = new ArrayList<>();
        for (float ms = 0; ms < 12000; ms += (readings.size() % 2 == 0 ? 37 : 43)) {
            readings.add(new FloatPair(100 + 3 * (float) Math.sin(2 * Math.PI * 1.5 * ms / 1000), ms));
        }
        float[] filtered = filter.processSamples(readings);
        float[] window = new float[300];
        System.arraycopy(filtered, filtered.length - 300 - filter.filterKernel.length, window, 0, 300);
        float[] peak = filter.estimatePeakRate(window);
        assertEquals(90, peak[0] * 60, 1.5);
        assertTrue("a clean tone stands out", peak[1] > 0.006);
    }

    @Test(expected = EmptyInputException.class)
    public void convolvingNothingThrows() {
        HeartSignalFilter.convolve(new float[0], new float[]{1, 2});
    }

    @Test
    public void rangeStepsUpToTheEndAndInterpolationClampsOutside() {
        assertArrayEquals(new float[]{0, 0.25f, 0.5f, 0.75f}, RangeUtil.range(0, 1, 0.25f), 1e-6f);
        float[] y = RangeUtil.interpolate(new float[]{0, 1, 3}, new float[]{0, 10, 30},
                new float[]{-1, 0.5f, 2, 3, 5});
        assertArrayEquals(new float[]{0, 5, 20, 30, 30}, y, 1e-5f);
    }

    @Test
    public void fftPutsAToneInItsBin() {
        int n = 64;
        float[] re = new float[n], im = new float[n];
        for (int i = 0; i < n; i++) {
            re[i] = (float) Math.cos(2 * Math.PI * 8 * i / n);
        }
        FFT fft = new FFT(n);
        fft.fft(re, im);
        assertEquals(n / 2f, fft.magnitude(re[8], im[8]), 1e-3f);
        assertEquals(n / 2f, fft.magnitude(re[56], im[56]), 1e-3f);
        assertEquals(0f, fft.magnitude(re[9], im[9]), 1e-3f);
        assertEquals(0f, fft.magnitude(re[0], im[0]), 1e-3f);
    }
}
