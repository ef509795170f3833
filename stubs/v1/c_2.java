package v1;

import com.github.mikephil.charting.components.ComponentBase;

/** Stand-in for MPAndroidChart's Description (not served here). */
public class c_2 extends ComponentBase {
}
