/*
 * The constructor checks the size once and fills the cos and sin tables with the n/2 angles
 * -2πi/n, which every fft call reuses. fft first reorders both arrays into bit-reversed index
 * order, then merges butterflies of length 2, 4 and so on up to n.
 */
package dsp;

/**
 * In-place radix-2 complex FFT of a fixed power-of-two size.
 */
public class FFT {
    private final int n;
    private final float[] cos;
    private final float[] sin;

    public FFT(int n) {
        // A power of two has a single set bit: 8 & 7 is 0, but 12 & 11 is 8.
        if (n <= 0 || (n & (n - 1)) != 0) {
            throw new IllegalArgumentException("size must be a power of two: " + n);
        }
        this.n = n;
        cos = new float[n / 2];
        sin = new float[n / 2];
        for (int i = 0; i < n / 2; i++) {
            cos[i] = (float) Math.cos(-2 * Math.PI * i / n);
            sin[i] = (float) Math.sin(-2 * Math.PI * i / n);
        }
    }

    /** Transforms re and im (each of the FFT's size) in place. */
    public void fft(float[] re, float[] im) {
        // j counts in bit-reversed order: for n = 8, i = 3 gives j = 6 (011 to 110). The i < j
        // test swaps each pair only once.
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                float t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            // step picks every step-th table angle: length 2 uses only cos[0] = 1, and length n
            // uses the whole table.
            int step = n / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    float wr = cos[k * step], wi = sin[k * step];
                    int a = i + k, b = a + len / 2;
                    float xr = re[b] * wr - im[b] * wi;
                    float xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                }
            }
        }
    }

    public float magnitude(float re, float im) {
        return (float) Math.sqrt(re * re + im * im);
    }
}
