/*
 * Reduces a camera frame in a semi-planar YUV layout to one colour reading. averageYuv samples the
 * frame into mean Y, U and V values, yuvToRgb turns those means into an 8-bit RGB triple using
 * integer arithmetic, and convertYuvToHsv converts that triple to HSV and packs it with the mean
 * luma.
 */
package com.galravan.heartrate;

import android.graphics.Color;

abstract class YuvConverter {

    // Returns cos(hue), saturation, value and the mean luma of the frame.
    static float[] convertYuvToHsv(byte[] data, int imgWidth, int imgHeight){
        if(data==null)return new float[3];
        float[] displayHsv;
        float[] meanYuv=averageYuv(data,imgWidth,imgHeight);
        int[] displayRgb = yuvToRgb((int) meanYuv[0], (int) meanYuv[1], (int) meanYuv[2]);
        displayHsv = new float[3];
        Color.RGBToHSV(displayRgb[0], displayRgb[1], displayRgb[2], displayHsv);
        float[] returnFloats = new float[4];
        double radians;
        // RGBToHSV gives hue in degrees from 0 to 360, and dividing by 180 then multiplying by π
        // converts it to radians. Taking the cosine makes hues near 0° and 360° both give about 1,
        // while 180° gives −1.
        radians=displayHsv[0]/180f;
        radians*=Math.PI;
        radians=Math.cos(radians);
        returnFloats[0] = (float) radians;
        returnFloats[1] = displayHsv[1];
        returnFloats[2] = displayHsv[2];
        returnFloats[3] = meanYuv[0];
        return returnFloats;
    }
    // Averages Y, U and V over every fifth pixel of a semi-planar frame with interleaved V/U samples.
    private static float[] averageYuv(byte[] data, int imageWidth, int imageHeight) {
        if(data==null)return new float[3];
        int YSize = imageWidth * imageHeight;
        int accumulatedY;
        int accumulatedU;
        int accumulatedV;
        int yIndex;
        int uvIndex;
        int pxY=0;
        int pxU=0;
        int pxV=0;
        accumulatedY = 0;
        accumulatedU = 0;
        accumulatedV = 0;
        int n = 0;
        for (int j = 0; j < imageHeight; j=j+5) {
            yIndex = j * imageWidth;
            // The chroma plane starts after width×height luma bytes and has half as many rows, so
            // luma row j reads chroma row j/2; for example, j=10 reads row 5.
            uvIndex = YSize + (j >> 1) * imageWidth;
            for (int i = 0; i < imageWidth; i=i+5) {
                // Chroma pairs start at even offsets, so they are read only when i is even. With a
                // step of 5, i = 5, 15, … reuse the pair read at the previous even column.
                if ((i & 1) == 0) {
                    pxV = (int) data[uvIndex + i] & 0xff;
                    pxU = (int) data[uvIndex + i + 1] & 0xff;
                    pxV -= 128;
                    pxU -= 128;
                }
                pxY = (int) data[yIndex + i] & 0xff;
                // Luma is offset by 16 and clamped at 0; chroma was centred on 0 by subtracting
                // 128 above.
                pxY -= 16;
                if (pxY < 0) pxY = 0;
                accumulatedY += pxY;
                accumulatedU += pxU;
                accumulatedV += pxV;
                n++;
            }
        }
        // If the width or height is 0, no pixel is sampled and n stays 0, so these float divisions
        // give NaN.
        float accY=(float)accumulatedY/n;
        float accU=(float)accumulatedU/n;
        float accV=(float)accumulatedV/n;
        float[] floats=new float[3];
        floats[0]=accY;
        floats[1]=accU;
        floats[2]=accV;
        return floats;
    }
    private static int[] yuvToRgb(int accY, int accU, int accV) {
        int[] rgb=new int[3];
        // The coefficients carry a factor of 1024 that the final >> 10 removes, and clamping at
        // 262143 caps each channel at 255 after the shift. For example, luma 100 with zero chroma
        // gives 119200 for each channel, and 119200 >> 10 = 116.
        int r = accY * 1192;
        int g = accY * 1192;
        int b = accY * 1192;
        r += accV * 1634;
        g -= accV * 833;
        g -= accU * 400;
        b += accU * 2066;
        if (r < 0) r = 0;
        if (r > 262143) r = 262143;
        if (g < 0) g = 0;
        if (g > 262143) g = 262143;
        if (b < 0) b = 0;
        if (b > 262143) b = 262143;
        rgb[0] = ((r >> 10) & 0xff);
        rgb[1] = ((g >> 10) & 0xff);
        rgb[2] = ((b >> 10) & 0xff);
        return rgb;
    }
}
