package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ads banner (an ad service, not served here): a plain placeholder banner that
 * reads "Ad" once an ad is loaded.
 */
public class AdView extends TextView {

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 236, 179));
        setTextColor(Color.rgb(33, 33, 33));
    }

    public void loadAd() {
        setText("Ad");
    }

    public void resume() {
    }

    public void pause() {
    }
}
