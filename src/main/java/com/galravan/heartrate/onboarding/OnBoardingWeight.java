/*
 * Onboarding screen for body weight with two NumberPickers: one for the unit (index 0 is kg, 1 is
 * lbs) and one for the weight in that unit. onCreate loads the unit and both stored weights from
 * UserPreferences and draws the pickers through updatePickers. The unit listener calls
 * updatePickers again on every change. Saving reads the weight in the chosen unit, derives the
 * other unit from it, stores the unit and both weights, and opens MainActivity. Cancel opens
 * MainActivity without storing anything.
 */
package com.galravan.heartrate.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import com.google.android.material.button.MaterialButton;
import com.galravan.heartrate.compose.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Objects;

import javax.inject.Inject;

import kotlin.UninitializedPropertyAccessException;

import preferences.UserPreferences;

import com.galravan.heartrate.R;

@AndroidEntryPoint(AppCompatActivity.class)
public final class OnBoardingWeight extends Hilt_OnBoardingWeight {
    @Inject
    public UserPreferences pref;
    /**
     * The weight in each unit changes only when loaded in onCreate or on save. Switching units
     * therefore shows the stored value for the new unit, not a conversion of what was just dialed
     * in.
     */
    private int weightKg;
    private NumberPicker weightPicker;
    private NumberPicker unitPicker;
    private int weightLbs;
    /**
     * Pounds per kilogram, used in both directions when saving.
     */
    private final float kgToLbsFactor = 2.20462F;
    private String unit = "kg";

    public final UserPreferences getPref() {
        UserPreferences pref = this.pref;
        if (pref == null) {
            throw new UninitializedPropertyAccessException("lateinit property pref has not been initialized");
        }

        return pref;
    }

    /**
     * Syncs the unit picker to unit, then sets the weight picker's range and value: 5 to 500 for
     * kg, 10 to 1000 for lbs. Any unit other than "kg" shows index 1, but one that is neither "kg"
     * nor "lbs" leaves the weight picker untouched.
     */
    private final void updatePickers() {
        NumberPicker picker;
        int value;
        if (Objects.equals(unit, "kg")) {
            picker = unitPicker;
            Objects.requireNonNull(picker);
            value = 0;
        } else {
            picker = unitPicker;
            Objects.requireNonNull(picker);
            value = 1;
        }

        picker.setValue(value);
        String currentUnit = unit;
        if (Objects.equals(currentUnit, "kg")) {
            picker = weightPicker;
            Objects.requireNonNull(picker);
            picker.setMaxValue(500);
            picker = weightPicker;
            Objects.requireNonNull(picker);
            picker.setMinValue(5);
            picker = weightPicker;
            Objects.requireNonNull(picker);
            picker.setValue(weightKg);
        } else if (Objects.equals(currentUnit, "lbs")) {
            picker = weightPicker;
            Objects.requireNonNull(picker);
            picker.setMaxValue(1000);
            picker = weightPicker;
            Objects.requireNonNull(picker);
            picker.setMinValue(10);
            picker = weightPicker;
            Objects.requireNonNull(picker);
            picker.setValue(weightLbs);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.onboarding_weight);
        this.unitPicker = (NumberPicker) this.findViewById(R.id.number_picker_weight_unit);
        // The range 0 to 1 matches the two labels set below.
        NumberPicker picker = this.unitPicker;
        if (picker != null) {
            picker.setMinValue(0);
        }

        picker = this.unitPicker;
        if (picker != null) {
            picker.setMaxValue(1);
        }

        // The label order must match the listener's index mapping: 0 is kg, 1 is lbs.
        String[] units = new String[]{this.getString(R.string.kg), this.getString(R.string.lbs)};
        picker = this.unitPicker;
        if (picker != null) {
            picker.setDisplayedValues(units);
        }

        this.weightPicker = (NumberPicker) this.findViewById(R.id.number_picker_yob);
        this.unit = this.getPref().getWeightUnit();
        this.weightKg = this.getPref().getWeightKg();
        this.weightLbs = this.getPref().getWeightLbs();
        this.updatePickers();
        picker = this.unitPicker;
        if (picker != null) {
            picker.setOnValueChangedListener(new OnValueChangeListener() {
                public final void onValueChange(NumberPicker changedPicker, int oldVal, int newVal) {
                    // Any index other than 1 counts as kg.
                    unit = newVal == 1 ? "lbs" : "kg";
                    updatePickers();
                }

            });
        }

        MaterialButton button = (MaterialButton) this.findViewById(R.id.button_save);
        button.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                getPref().setWeightUnit(unit);
                NumberPicker selectedPicker;
                // the weight is stored in both units, converted from the one picked
                if (Objects.equals(unit, "lbs")) {
                    selectedPicker = weightPicker;
                    weightLbs = selectedPicker != null ? Integer.valueOf(selectedPicker.getValue()) : null;
                    // The cast truncates: 154 lbs gives 154 / 2.20462 = 69.85, stored as 69 kg.
                    weightKg = (int) ((float) weightLbs / kgToLbsFactor);
                } else {
                    selectedPicker = weightPicker;
                    weightKg = selectedPicker != null ? Integer.valueOf(selectedPicker.getValue()) : null;
                    // E.g. 70 kg gives 70 × 2.20462 = 154.32, stored as 154 lbs. Converting that
                    // back gives 69, so a round trip can lose a kilogram.
                    weightLbs = (int) ((float) weightKg * kgToLbsFactor);
                }

                getPref().setWeightKg(weightKg);
                getPref().setWeightLbs(weightLbs);
                // Saving does not finish this activity; MainActivity is started on top of it.
                startActivity(new Intent(OnBoardingWeight.this, MainActivity.class));
            }

        });

        MaterialButton button2 = (MaterialButton) this.findViewById(R.id.button_cancel);
        button2.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                startActivity(new Intent(OnBoardingWeight.this, MainActivity.class));
            }
        });
    }

}
