/*
 * Turns timestamped samples into a band-pass filtered signal on a uniform 30 Hz grid and finds its
 * strongest frequency. loadSamples and processSamples shift times and values to start at zero,
 * resample every 1/30 s, then run convolve with the kernel picked in the constructor; loadSamples
 * keeps the result in signal, processSamples returns it. estimatePeakRate calls computeSpectrum,
 * which zero-pads to a 4096-point FFT and keeps magnitudes in one band only, then takes the
 * strongest bin and scores it against the band's total.
 */
package com.galravan.heartrate;

import dsp.FFT;
import errors.EmptyInputException;
import util.Checks;
import util.MathUtils;
import util.RangeUtil;

import java.util.ArrayList;
import java.util.List;

class HeartSignalFilter {
  float[] signal;
  /**
   * fft is built from fftSize in its initializer, so fftSize must stay declared above it, since
   * field initializers run in textual order.
   */
  int fftSize = 4096;
  FFT fft = new FFT(fftSize);
  float[] filterKernel;

  HeartSignalFilter(int fps) {
    // The sensitivity preference picks one of three symmetric kernels: 3 gives 37 taps, 2 gives
    // 44, and any other value, including the default 1, gives 21.
    int sens = MainActivity.prefs.getInt("sensitivity", 1);
    if (sens == 3) {
      filterKernel = new float[]
        {-0.018574832f,-0.016455919f,-0.010545829f,-0.0031897547f, 0.0024449835f, 0.003342603f,-0.0023199823f,-0.014386553f,-0.030459788f,
         -0.046296023f, -0.056800317f,-0.05738222f,-0.045309596f,-0.020674381f,  0.0133278575f, 0.050924648f,
         0.084999986f, 0.108735494f, 0.11723924f, 0.108735494f, 0.084999986f, 0.050924648f, 0.0133278575f,
         -0.020674381f,-0.045309596f,-0.05738222f,-0.056800317f,-0.046296023f,-0.030459788f,-0.014386553f,
         -0.0023199823f,  0.003342603f, 0.0024449835f,-0.0031897547f, -0.010545829f, -0.016455919f,
         -0.018574832f};
    } else if (sens == 2) {
      filterKernel = new float[]
        {0.0096737975f,  0.012906357f,  0.009711228f, -4.4544464e-05f,-0.013391242f,-0.025329335f,-0.030971773f,
         -0.027873335f, -0.017493214f,-0.0050236965f, 0.0025278486f,-0.00064680737f, -0.016244626f, -0.040318288f,
         -0.063939944f, -0.07603735f,-0.06747989f,-0.03490669f, 0.017225754f, 0.07730473f,  0.12986827f,
         0.16048275f,  0.16048275f, 0.12986827f, 0.07730473f, 0.017225754f, -0.03490669f,-0.06747989f,
         -0.07603735f,-0.063939944f, -0.040318288f,-0.016244626f, -0.00064680737f, 0.0025278486f,-0.0050236965f,
         -0.017493214f, -0.027873335f,-0.030971773f,-0.025329335f, -0.013391242f, -4.4544464e-05f,0.009711228f,
         0.012906357f,  0.0096737975f};
    } else {
      filterKernel = new float[]
        {-0.05900213f, -0.05847387f, -0.05707053f, -0.05134577f, -0.03823765f, -0.01643437f,
         0.01271789f, 0.04515131f, 0.07495643f, 0.0959668f,
         0.10354379f, 0.0959668f, 0.07495643f, 0.04515131f, 0.01271789f,
         -0.01643437f, -0.03823765f, -0.05134577f, -0.05707053f,
         -0.05847387f, -0.05900213f};
    }
  }

  // Convolve signal with kernel
  static float[] convolve(float[] sig, float[] kern) {
    Checks.requireNonNull(sig);
    Checks.requireNonNull(kern);
    int sigLen = sig.length;
    int kernLen = kern.length;
    if (sigLen == 0 || kernLen == 0) {
      throw new EmptyInputException();
    }
    // Full convolution keeps every output where the arrays overlap at all, e.g. 100 samples and a
    // 21-tap kernel give 120 values.
    int resLen = sigLen + kernLen - 1;
    float[] res = new float[resLen];
    for (int n = 0; n < resLen; n++) {
      float s = 0;
      // k starts where i = n - k first falls inside sig and stops once k passes the kernel or i
      // drops below zero; e.g. sigLen 3, kernLen 2, n 3 gives k 1, i 2, so res[3] =
      // sig[2]*kern[1].
      for (int k = MathUtils.max(0, n + 1 - sigLen), i = n - k; k < kernLen && i >= 0; i--, k++) {
        s += sig[i] * kern[k];
      }
      res[n] = s;
    }
    return res;
  }

  // Find frequency with strongest signal and calculate signal-to-noise
  float[] estimatePeakRate(float[] signal) {
    float[] signalFft = computeSpectrum(signal);
    float fftSize = signalFft.length;
    int lowIdx = (int)(1.32f*fftSize/30.0f);
    int highIdx = (int)(7.32f*fftSize/30.0f);
    float maxValue = signalFft[lowIdx];
    int maxIdx = lowIdx;
    for (int i = lowIdx; i < highIdx; i++) {
      if (signalFft[i] > maxValue) {
        maxValue = signalFft[i];
        maxIdx = i;
      }
    }
    float rfMeasure = 0;
    for (int i = lowIdx; i < highIdx; i++) {
      rfMeasure += signalFft[i];
    }
    // fftSize here is the float spectrum length, so the division is not integer; bin i maps to
    // i*30/4096 Hz, e.g. bin 90 gives about 0.66 Hz. The second value is the peak's share of the
    // band's summed magnitude.
    return new float[]{maxIdx/fftSize*30.0f/2, maxValue / rfMeasure};
  }

  // Magnitude spectrum within the heart-rate band
  float[] computeSpectrum(float[] signal) {
    float[] re = new float[fftSize];
    // signal must hold at most fftSize samples; the rest of re stays zero as padding.
    for (int i = 0; i < signal.length; i++) re[i] = signal[i];
    float[] im = new float[fftSize];
    fft.fft(re, im);
    float[] res = new float[fftSize / 2];
    int from = (int)(fftSize * 0.66f/30.0f);
    int to = (int)(fftSize * 3.66f / 30.0f);
    // Only bins 90 to 498 are filled, the same range estimatePeakRate searches; every other bin
    // stays zero.
    for (int i = from; i < to; i++) {
      res[i] = fft.magnitude(re[i], im[i]);
    }
    return res;
  }

  // Subtract baseline and filter
  void filterSignal() {
    // Subtract baseline
    for (int i=0; i<(signal.length); i++) {
      signal[i] = signal[i] - signal[0];
    }
    // Apply bandpass filter and remove transient effects
    float[] tmp = convolve(signal, filterKernel);
    // Skips the first filterKernel.length/2-1 outputs, e.g. 9 for the 21-tap kernel, shifting the
    // result back by about the delay of a symmetric kernel while keeping the input's length.
    System.arraycopy(tmp, filterKernel.length/2-1, signal, 0, signal.length);
  }

  void loadSamples(ArrayList<Float> times, ArrayList<Float> vals) {
    // times are milliseconds and vals the matching readings; both need at least one element, since
    // elements 0 and sz-1 are read.
    int sz = times.size();
    float[] signalTime = new float[sz];
    for (int i = 0; i < sz; i++) {
      signalTime[i] =
        (times.get(i) - times.get(0)) / 1000f; // [seconds]
    }
    float[] samplePts = RangeUtil.range(signalTime[0],signalTime[sz-1], 1 / 30f);
    float[] heart = new float[sz];
    for (int i = 0; i < heart.length; i++) {
      heart[i] = vals.get(i) - vals.get(0);
    }
    // Resample onto a uniform 30 Hz grid
    signal = RangeUtil.interpolate(signalTime, heart, samplePts);
    filterSignal();
  }

  float[] processSamples(List<FloatPair> input) {
    float[] times;
    float[] vals;
    // Locking the list keeps its size and elements steady during the copy for any thread that adds
    // samples under the same lock.
    synchronized (input) {
      int size = input.size();
      times = new float[size];
      vals = new float[size];
      for (int i = 0; i < size; i++) {
        // getSecond is treated as milliseconds and converted to seconds after the first pair;
        // getFirst is the reading, relative to the first one.
        times[i] = (input.get(i).getSecond() - input.get(0).getSecond()) / 1000f;
        vals[i] = input.get(i).getFirst() - input.get(0).getFirst();
      }
    }
    // Resample at 30 Hz
    float samplingFreq = 30;
    float[] query = RangeUtil.range(times[0],times[times.length-1], 1 / samplingFreq);
    float[] clean = RangeUtil.interpolate(times, vals, query);
    // Subtract baseline
    for (int i=0; i<clean.length; i++) {
      clean[i] = clean[i] - clean[0];
    }
    // Apply bandpass filter and remove transient effects
    float[] filtered = convolve(clean, filterKernel);
    // Same trim as filterSignal, but on a local array, so the signal field is left untouched.
    System.arraycopy(filtered, filterKernel.length/2-1, clean, 0, clean.length);
    return clean;
  }
}
