/*
 * Shows the welcome layout, and its save button opens OnBoardingReason. That screen leads on to
 * OnBoardingDob, OnBoardingWeight and then MainActivity; unlike those screens, this one uses no
 * injected preferences.
 */
package com.galravan.heartrate.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.galravan.heartrate.R;

public final class OnBoardingWelcome extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.onboarding_welcome);
        Button button = (Button) this.findViewById(R.id.button_save);
        button.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                startActivity(new Intent(OnBoardingWelcome.this, OnBoardingReason.class));
            }

        });
    }

}
