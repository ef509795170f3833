/*
 * Holds two floats set by the two-argument constructor; the no-argument constructor leaves both at
 * 0.
 */
package com.galravan.heartrate;

class FloatPair {
    private float first;
    private float second;
    FloatPair ()
    {
    }
    FloatPair (float first, float second)
    {
        this.first = first;
        this.second = second;
    }

    public float getFirst() {
        return first;
    }

    float getSecond() {
        return second;
    }



}
