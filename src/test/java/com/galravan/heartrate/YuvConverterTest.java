package com.galravan.heartrate;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YuvConverterTest {
    /** A uniform NV21 frame: a Y plane, then interleaved V/U pairs at half resolution. */
    static byte[] frame(int width, int height, int y, int u, int v) {
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, 0, width * height, (byte) y);
        for (int i = width * height; i < data.length; i += 2) {
            data[i] = (byte) v;
            data[i + 1] = (byte) u;
        }
        return data;
    }

    @Test
    public void uniformGreenFrameGivesItsLumaAndHue() {
        // Y 100, U 28, V 28 decodes to rgb (0, 218, 0): hue 120 degrees, full saturation
        float[] hsv = YuvConverter.convertYuvToHsv(frame(40, 30, 100, 28, 28), 40, 30);
        assertEquals(4, hsv.length);
        assertEquals(Math.cos(Math.toRadians(120)), hsv[0], 1e-5);
        assertEquals(1f, hsv[1], 1e-5f);
        assertEquals(218f / 255f, hsv[2], 1e-5f);
        assertEquals(84f, hsv[3], 1e-5f); // 100 less the 16 offset
    }

    @Test
    public void eachSampledColumnReadsItsOwnColour() {
        // green left half, magenta right half: the two average to grey
        byte[] data = frame(40, 30, 100, 28, 28);
        for (int row = 0; row < 15; row++) {
            Arrays.fill(data, 40 * 30 + row * 40 + 20, 40 * 30 + row * 40 + 40, (byte) 228);
        }
        assertEquals(0f, YuvConverter.convertYuvToHsv(data, 40, 30)[1], 1e-5f);
    }
}
