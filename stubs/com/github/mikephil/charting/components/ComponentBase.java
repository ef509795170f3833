package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart (not served here): a part of a chart that can be switched off. */
public class ComponentBase {
    protected boolean enabled = true;

    /** setEnabled */
    public void g(boolean enabled) {
        this.enabled = enabled;
    }
}
