/*
 * Holds the onboarding wizard's state as Compose snapshot state seeded from preferences, and
 * writes each user choice straight back to preferences. The steps run Welcome, ReasonScreen, Dob,
 * Weight through advanceStep or nextStep, which hide the overlay. Every input handler except
 * onUnitSelected shows the overlay again. Weight is kept in two plain fields, kilograms and
 * pounds, updated together on each edit. Switching units then shows the converted value with a
 * matching slider step and maximum.
 */
package com.galravan.heartrate.compose.ui.onboarding;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.ViewModel;

import preferences.UserPreferences;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import model.HealthGoal;
import model.OnBoardingStep;
import model.WeightUnit;

public final class OnBoardingViewModel extends ViewModel {
    private final UserPreferences pref;
    /**
     * Starts true; input handlers set it true and step changes set it false.
     */
    private final MutableState showingOverlay$delegate;
    private final MutableState step$delegate;
    private final MutableState goal$delegate;
    private final MutableIntState height$delegate;
    /**
     * weightStep and weightMax start at the kg values 5 and 500; onUnitSelected switches them to
     * 10 and 1000 for lbs.
     */
    private final MutableIntState weightStep$delegate;
    private final MutableIntState weightMax$delegate;
    /**
     * The weight shown, in whichever unit is selected.
     */
    private final MutableIntState weight$delegate;
    private final MutableState unit$delegate;
    /**
     * Plain fields, not snapshot state: they keep the last weight in both units, so a unit switch
     * can show the other value without converting again.
     */
    private int weightKg;
    private int weightLbs;

    public OnBoardingViewModel(UserPreferences pref) {
        super();
        Intrinsics.checkNotNullParameter(pref, "pref");
        this.pref = pref;
        this.showingOverlay$delegate = SnapshotStateKt.mutableStateOf(true, SnapshotStateKt.structuralEqualityPolicy());
        this.step$delegate = SnapshotStateKt.mutableStateOf(OnBoardingStep.Welcome, SnapshotStateKt.structuralEqualityPolicy());
        // No goal until onGoalSelected sets one.
        this.goal$delegate = SnapshotStateKt.mutableStateOf((Object)null, SnapshotStateKt.structuralEqualityPolicy());
        this.height$delegate = SnapshotIntStateKt.mutableIntStateOf(pref.getHeight());
        this.weightStep$delegate = SnapshotIntStateKt.mutableIntStateOf(5);
        this.weightMax$delegate = SnapshotIntStateKt.mutableIntStateOf(500);
        this.weight$delegate = SnapshotIntStateKt.mutableIntStateOf(pref.getWeight());
        this.unit$delegate = SnapshotStateKt.mutableStateOf(WeightUnit.Kg, SnapshotStateKt.structuralEqualityPolicy());
        // The stored weight seeds the kg value because the unit starts as Kg; for example a stored
        // 70 gives weightLbs (int)(70 * 2.20462) = 154.
        this.weightKg = this.getWeight();
        // 1 kg = 2.20462 lbs
        this.weightLbs = (int)((float)this.getWeight() * 2.20462F);
    }

    private final void setHeight(int value) {
        this.height$delegate.setIntValue(value);
    }

    public final WeightUnit getUnit() {
        return (WeightUnit)this.unit$delegate.getValue();
    }

    public final void setUnit(WeightUnit value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.unit$delegate.setValue(value);
    }

    public final int getWeight() {
        return this.weight$delegate.getIntValue();
    }

    public final void setWeight(int value) {
        this.weight$delegate.setIntValue(value);
    }

    private final void setShowingOverlay(boolean value) {
        this.showingOverlay$delegate.setValue(value);
    }

    public final boolean isShowingOverlay() {
        return ((Boolean)this.showingOverlay$delegate.getValue()).booleanValue();
    }

    public final OnBoardingStep getStep() {
        return (OnBoardingStep)this.step$delegate.getValue();
    }

    private final void setStep(OnBoardingStep value) {
        this.step$delegate.setValue(value);
    }

    private final void setGoal(HealthGoal value) {
        this.goal$delegate.setValue(value);
    }

    public final HealthGoal getGoal() {
        return (HealthGoal)this.goal$delegate.getValue();
    }

    public final int getHeight() {
        return this.height$delegate.getIntValue();
    }

    public final int getWeightStep() {
        return this.weightStep$delegate.getIntValue();
    }

    public final void setWeightStep(int value) {
        this.weightStep$delegate.setIntValue(value);
    }

    public final int getWeightMax() {
        return this.weightMax$delegate.getIntValue();
    }

    public final void setWeightMax(int value) {
        this.weightMax$delegate.setIntValue(value);
    }

    /**
     * Swaps the displayed weight to the kept value for that unit without touching the overlay; for
     * example 70 kg switched to Lbs shows 154 with step 10 and max 1000. The unit is stored as the
     * string kg or lbs.
     */
    public final void onUnitSelected(WeightUnit u) {
        Intrinsics.checkNotNullParameter(u, "u");
        switch (u) {
            case Kg:
                this.setUnit(WeightUnit.Kg);
                this.setWeightStep(5);
                this.setWeightMax(500);
                this.setWeight(this.weightKg);
                this.pref.setWeightUnit("kg");
                break;
            case Lbs:
                this.setUnit(WeightUnit.Lbs);
                this.setWeightStep(10);
                this.setWeightMax(1000);
                this.setWeight(this.weightLbs);
                this.pref.setWeightUnit("lbs");
        }

    }

    // Keeps the weight in both units in sync with the one being edited
    public final void onWeightChanged(int newWeight) {
        this.setShowingOverlay(true);
        this.setWeight(newWeight);
        WeightUnit unit = this.getUnit();
        switch (unit) {
            case Kg:
                this.weightKg = newWeight;
                // For example 80 kg gives (int)176.37 = 176 lbs.
                this.weightLbs = (int)((float)newWeight * 2.20462F);
                break;
            case Lbs:
                // The cast truncates toward zero: 154 lbs gives (int)69.85 = 69 kg.
                this.weightKg = (int)((float)newWeight / 2.20462F);
                this.weightLbs = newWeight;
        }

        // Both units are stored on every edit, whichever one was changed.
        this.pref.setWeightKg(this.weightKg);
        this.pref.setWeightLbs(this.weightLbs);
    }

    public final void onGoalSelected(HealthGoal goal) {
        this.setShowingOverlay(true);
        this.setGoal(goal);
        UserPreferences preferences = this.pref;
        String goalName;
        // A null goal is stored as "other", while the goal state stays null.
        if (goal != null) {
            switch (goal) {
                case Health:
                    goalName = "health";
                    break;
                case Fitness:
                    goalName = "fitness";
                    break;
                case Sleep:
                    goalName = "sleep";
                    break;
                case Stress:
                    goalName = "stress";
                    break;
                case Other:
                    goalName = "other";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } else {
            goalName = "other";
        }

        preferences.setHealthGoal(goalName);
    }

    /**
     * Weight, or any step outside the three cases, leaves the step unchanged; the overlay is
     * hidden either way.
     */
    public final void advanceStep() {
        OnBoardingStep next;
        update: {
            OnBoardingStep current = this.getStep();
            switch (current) {
                case Welcome:
                    next = OnBoardingStep.ReasonScreen;
                    break;
                case ReasonScreen:
                    next = OnBoardingStep.Dob;
                    break;
                case Dob:
                    next = OnBoardingStep.Weight;
                    break;
                default:
                    break update;
            }

            this.setStep(next);
        }

        this.setShowingOverlay(false);
    }

    /**
     * Same transitions and overlay change as advanceStep.
     */
    public final void nextStep() {
        OnBoardingStep next;
        update: {
            OnBoardingStep current = this.getStep();
            switch (current) {
                case Welcome:
                    next = OnBoardingStep.ReasonScreen;
                    break;
                case ReasonScreen:
                    next = OnBoardingStep.Dob;
                    break;
                case Dob:
                    next = OnBoardingStep.Weight;
                    break;
                default:
                    break update;
            }

            this.setStep(next);
        }

        this.setShowingOverlay(false);
    }

    /**
     * Height has no unit handling: each new value is stored as given.
     */
    public final void onHeightChanged(int newHeight) {
        this.setShowingOverlay(true);
        this.setHeight(newHeight);
        this.pref.setHeight(newHeight);
    }
}
