/*
 * Onboarding screen for choosing a year of birth between 1900 and 2020, starting from the year
 * stored in UserPreferences. The picker's change listener keeps selectedYear current. The save
 * button writes selectedYear to the preferences and opens OnBoardingWeight. Cancel opens the same
 * screen without writing anything. pref is filled by Hilt injection and read through getPref.
 */
package com.galravan.heartrate.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import kotlin.UninitializedPropertyAccessException;

import preferences.UserPreferences;

import com.galravan.heartrate.R;

@AndroidEntryPoint(AppCompatActivity.class)
public final class OnBoardingDob extends Hilt_OnBoardingDob {
    @Inject
    public UserPreferences pref;
    private int selectedYear;

    /**
     * Throws instead of returning null when pref has not been filled, so onCreate reads it only
     * after super.onCreate.
     */
    public final UserPreferences getPref() {
        UserPreferences pref = this.pref;
        if (pref == null) {
            throw new UninitializedPropertyAccessException("lateinit property pref has not been initialized");
        }

        return pref;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.onboarding_dob);
        NumberPicker numberPicker = (NumberPicker) this.findViewById(R.id.number_picker_yob);
        numberPicker.setMaxValue(2020);
        numberPicker.setMinValue(1900);
        // selectedYear keeps the stored year until the picker reports a change, so saving without
        // touching the picker writes that year back unchanged, even one outside 1900 to 2020.
        this.selectedYear = this.getPref().getYearOfBirth();
        numberPicker.setValue(this.selectedYear);
        numberPicker.setOnValueChangedListener(
                new OnValueChangeListener() {
                    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selectedYear = picker.getValue();
                }});
        AppCompatButton button = (AppCompatButton) this.findViewById(R.id.button_save);
        button.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                getPref().setYearOfBirth(selectedYear);
                // Saving does not finish this activity; OnBoardingWeight is started on top of it.
                startActivity(new Intent(OnBoardingDob.this, OnBoardingWeight.class));
            }

        });

        MaterialButton button2 = (MaterialButton) this.findViewById(R.id.button_cancel);
        button2.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                startActivity(new Intent(OnBoardingDob.this, OnBoardingWeight.class));
            }

        });
    }
}
