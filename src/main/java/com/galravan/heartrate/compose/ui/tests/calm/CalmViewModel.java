/*
 * Keeps a running flag, a stage and a matching mode, a duration in minutes, a list of timed
 * samples and a UiState exposed through getUiStateFlow. The running flag, stage and duration start
 * from UserPreferences. changeMode, setDuration and stopSession write their changes back, while
 * setStage, setDurationState and setSessionRunning change only the in-memory value. Each UiState
 * mutator derives the next state from the current one in a retry loop. startRecording and
 * resetFinger start a fresh sample list, which addSample then fills and processSignal reorders.
 */
package com.galravan.heartrate.compose.ui.tests.calm;

import androidx.lifecycle.ViewModel;

import bf.e_2;
import bf.h0_2;
import bf.j0_2;
import bf.t_2;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import measurement.MeasurementStatus;

import prefs.UserPreferences;

import session.Sample;
import session.UiState;

import time.TimeUtils;

import u0.f3_2;
import u0.m1_2;
import u0.o1_2;
import u0.r1_2;
import u0.y1_2;
import u0.z2_2;

@HiltViewModel
public final class CalmViewModel extends ViewModel {

    private final UserPreferences pref;

    private final r1_2 sessionRunning;

    private final o1_2 stage;

    private final o1_2 mode;

    private final m1_2 durationMinutes;

    /**
     * Each mutator reads this value, builds an updated UiState from it and loops until f returns
     * true for the pair it read and built.
     */
    private final t_2 uiState;

    private final h0_2 uiStateFlow;

    /**
     * Holds only positive readings, each stamped with the time it was added. resetFinger,
     * startRecording and processSignal replace the list rather than clear it, so a list obtained
     * earlier from getSamples keeps its old contents.
     */
    private List samples;

    @Inject
    public CalmViewModel(UserPreferences pref) {
        super();
        this.pref = pref;
        this.sessionRunning = f3_2.j(pref.getSessionRunning(), null, 2, null);
        this.stage = z2_2.a(pref.getStage());
        // stages 4, 5 and 6 correspond to modes 0, 1 and 2
        int initialMode;
        // Any stage outside 4 to 6 starts in mode 1, and a later changeMode(1) stores stage 5, so
        // a stored stage of 7 can end up as 5.
        switch (this.getStage()) {
            case 4:
                initialMode = 0;
                break;
            case 5:
                initialMode = 1;
                break;
            case 6:
                initialMode = 2;
                break;
            default:
                initialMode = 1;
        }

        this.mode = z2_2.a(initialMode);
        // Stored seconds become fractional minutes, e.g. 150 seconds gives 2.5.
        this.durationMinutes = y1_2.a((float) pref.getDurationSeconds() / (float) 60);
        this.uiState = j0_2.a(new UiState(null, null, null, null, null, 31, null));
        this.uiStateFlow = e_2.b(this.uiState);
        this.samples = new ArrayList();
    }

    private void setMode(int value) {
        this.mode.i(value);
    }

    public final int getStage() {
        return this.stage.d();
    }

    public final float getDurationMinutes() {
        return this.durationMinutes.b();
    }

    public final List getSamples() {
        return this.samples;
    }

    public final int getMode() {
        return this.mode.d();
    }

    public final boolean isSessionRunning() {
        return ((Boolean) this.sessionRunning.getValue_2()).booleanValue();
    }

    public final h0_2 getUiStateFlow() {
        return this.uiStateFlow;
    }

    /**
     * Clears the flag both in memory and in the preferences, so a view model built later also
     * starts with the session stopped.
     */
    public final void stopSession() {
        setSessionRunning(false);
        this.pref.setSessionRunning(false);
    }

    public final void processSignal(float[] sig) {
        // sorts a copy of the samples by value; equal values keep their order
        List sorted = new ArrayList(this.samples);
        Collections.sort(sorted, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                Comparable first = (Comparable) ((Sample) a).getValue();
                Comparable second = (Comparable) ((Sample) b).getValue();
                // The identity check comes first, so the same reference or two nulls compare
                // equal; a null value sorts before any non-null one.
                if (first == second) {
                    return 0;
                }
                if (first == null) {
                    return -1;
                }
                if (second == null) {
                    return 1;
                }
                return first.compareTo(second);
            }
        });
        // The sorted copy replaces the field, leaving any list returned earlier by getSamples in
        // insertion order.
        this.samples = sorted;
    }

    public final void resetFinger() {
        t_2 state = this.uiState;

        // Reads the current state, derives the update with value 0 and status NoFinger, and
        // repeats until f returns true for that pair.
        while (true) {
            Object previous = state.getValue();
            UiState updated = UiState.copy$default((UiState) previous, 0, null, null, null, MeasurementStatus.NoFinger, 14, null);
            if (state.f(previous, updated)) {
                break;
            }
        }

        this.samples = new ArrayList();
    }

    /**
     * Like resetFinger, but passes null instead of 0 as the first field and keeps the sample list,
     * so recorded samples survive the status change.
     */
    public final void markNoFinger() {
        t_2 state = this.uiState;

        while (true) {
            Object previous = state.getValue();
            UiState updated = UiState.copy$default((UiState) previous, null,
                    null, null,
                    null,
                    MeasurementStatus.NoFinger, 15, null);
            if (state.f(previous, updated)) {
                break;
            }
        }

    }

    /**
     * Sets status Recording with value 0 and drops earlier samples, so the addSample calls that
     * follow fill a fresh list.
     */
    public final void startRecording() {
        t_2 state = this.uiState;

        while (true) {
            Object previous = state.getValue();
            UiState updated = UiState.copy$default((UiState) previous, 0, null, null, null, MeasurementStatus.Recording, 14, null);
            if (state.f(previous, updated)) {
                break;
            }
        }

        this.samples = new ArrayList();
    }

    /**
     * The preference keeps whole seconds, so the fraction of a minute stays; 2.5 minutes is saved
     * as 150 seconds.
     */
    public final void setDuration(float minutes) {
        this.setDurationState(minutes);
        // The cast truncates, so 2.51 minutes (150.6 seconds) is saved as 150.
        this.pref.setDurationSeconds((int) (minutes * 60));
    }

    /**
     * The mode itself is never stored; only the derived stage goes to the preferences.
     * changeMode(7) keeps mode 7 in memory but stores stage 5, which a new view model reads back
     * as mode 1.
     */
    public final void changeMode(int mode) {
        this.setMode(mode);
        int newStage;
        switch (this.getMode()) {
            case 0:
                newStage = 4;
                break;
            case 1:
            default:
                newStage = 5;
                break;
            case 2:
                newStage = 6;
        }

        this.setStage(newStage);
        this.pref.setStage(this.getStage());
    }

    public final void setStage(int value) {
        this.stage.i(value);
    }

    /**
     * Only positive readings become timed samples, but every reading, including 0 or a negative
     * one, becomes the state's value; e.g. addSample(0) shows 0 without adding a sample.
     */
    public final void addSample(int value) {
        if (value > 0) {
            this.samples.add(new Sample(value, TimeUtils.INSTANCE.now()));
        }

        t_2 state = this.uiState;

        while (true) {
            Object previous = state.getValue();
            UiState updated = UiState.copy$default((UiState) previous, value, null, null, null, null, 30, null);
            if (state.f(previous, updated)) {
                break;
            }
        }

    }

    /**
     * Changes only the in-memory minutes; setDuration also persists them.
     */
    public final void setDurationState(float minutes) {
        this.durationMinutes.g(minutes);
    }

    /**
     * In-memory only; stopSession also clears the preference.
     */
    public final void setSessionRunning(boolean running) {
        this.sessionRunning.setValue(running);
    }
}
