package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served here): a part of a chart. The stand-in chart draws only
 * its line, so there is no part to switch off.
 */
public class ComponentBase {
    public void setEnabled(boolean enabled) {
    }
}
