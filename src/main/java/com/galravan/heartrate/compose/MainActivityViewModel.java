/*
 * Drives the main Compose screen through snapshot state, so composables that read these values
 * recompose when they change. onActivityCreate checks the camera permission and, while the screen
 * is SPLASH, posts a main-thread timer that moves to ONBOARDING or MAIN and then runs
 * onActivityStart. onActivityStart rechecks the permission and, on MAIN with the permission
 * pending, asks PermissionHelper for the rationale, whose callback sets rationaleShown.
 * onDialogAction then hides the rationale and requests CAMERA. Activity stop and destination
 * changes end any measurement in both state and preferences.
 */
package com.galravan.heartrate.compose;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import main.Screen;

import preferences.UserPreferences;

import helpers.PermissionHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Compose state for the main screen, seeded from UserPreferences. Only measuring, the rationale
 * flag and onBoardingDone (in onBoardingFinish) are written back to preferences; heart-rate
 * enabled stays in memory.
 */
@HiltViewModel
public final class MainActivityViewModel extends ViewModel {
    /** How long the splash screen shows, in ms. */
    static final long SPLASH_TIME = 1000L;
    private final UserPreferences pref;
    /**
     * Only stopMeasuring writes this state, so within this class measuring can only change to
     * false.
     */
    private final MutableState measuring$delegate;
    private final PermissionHelper permissionHelper;
    private final MutableState rationaleShown$delegate;
    private final MutableState heartRateEnabled$delegate;
    /**
     * Starts true, so the permission counts as missing until the first checkPermission replaces it
     * with the real grant state.
     */
    private final MutableState permissionPending$delegate;
    /**
     * Starts at SPLASH; only the splash timer and onBoardingFinish change it, since setScreen is
     * private.
     */
    private final MutableState screen$delegate;
    /**
     * Seeded from preferences; onPurchaseDone is its only writer here, and getAppState exposes it.
     */
    private final MutableState showAds$delegate;

    @Inject
    public MainActivityViewModel(UserPreferences pref) {
        super();
        Intrinsics.checkNotNullParameter(pref, "pref");
        this.pref = pref;
        // With structuralEqualityPolicy, writing a value equal to the current one is not a change,
        // so readers do not recompose.
        this.measuring$delegate = SnapshotStateKt.mutableStateOf(pref.isMeasuring(), SnapshotStateKt.structuralEqualityPolicy());
        this.permissionHelper = new PermissionHelper();
        // Unlike the other flags, rationaleShown is not seeded from preferences; it always starts
        // false.
        this.rationaleShown$delegate = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
        this.heartRateEnabled$delegate = SnapshotStateKt.mutableStateOf(pref.isHeartRateEnabled(), SnapshotStateKt.structuralEqualityPolicy());
        this.permissionPending$delegate = SnapshotStateKt.mutableStateOf(true, SnapshotStateKt.structuralEqualityPolicy());
        this.screen$delegate = SnapshotStateKt.mutableStateOf(Screen.SPLASH, SnapshotStateKt.structuralEqualityPolicy());
        this.showAds$delegate = SnapshotStateKt.mutableStateOf(pref.isShowAds(), SnapshotStateKt.structuralEqualityPolicy());
    }

    public final Screen getScreen() {
        return (Screen)this.screen$delegate.getValue();
    }

    private final void setScreen(Screen value) {
        this.screen$delegate.setValue(value);
    }

    /** What the screens read of the app's state: whether the ads are shown. */
    public final boolean getAppState() {
        return ((Boolean)this.showAds$delegate.getValue()).booleanValue();
    }

    /** The camera-permission rationale is the one dialog of the main screen. */
    public final boolean isDialogVisible() {
        return this.isRationaleShown();
    }

    /** Shows the splash screen for a while, then the onboarding on the first start, else the main screen. */
    public final void onActivityCreate(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.checkPermission(activity);
        // The timer is posted only while on SPLASH; once the screen is MAIN or ONBOARDING, which
        // the ViewModel keeps across activity recreation, later calls only recheck the permission.
        if (this.getScreen() == Screen.SPLASH) {
            // Posted to the main looper, so the screen change and the onActivityStart call run on
            // the main thread after SPLASH_TIME (1000 ms); the runnable holds the activity until
            // then.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // A first start goes to ONBOARDING; once onBoardingFinish has stored the flag,
                // later starts go straight to MAIN.
                setScreen(pref.isOnBoardingDone() ? Screen.MAIN : Screen.ONBOARDING);
                onActivityStart(activity);
            }, SPLASH_TIME);
        }
    }

    /** On the main screen the camera permission is asked for while it is missing. */
    public final void onActivityStart(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.checkPermission(activity);
        // On ONBOARDING nothing is shown; the rationale appears only on MAIN, for example right
        // after the splash when the camera permission is not granted.
        if (this.getScreen() == Screen.MAIN && this.isPermissionPending()) {
            this.showRationaleDialog(activity);
        }
    }

    public final void onActivityStop(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.stopMeasuring();
    }

    public final void setPermissionRequired(boolean required) {
        this.updatePermissionPending(required);
    }

    /** The rationale's action asks for the permission again. */
    public final void onDialogAction(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The flag is cleared before the request, so the rationale is gone while the system
        // permission dialog shows.
        this.setRationaleShown(false);
        this.requestCameraPermission(activity);
    }

    /** Leaving a place stops a measurement; the permission is looked at again. */
    public final void onDestinationSelected(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Measurement stops before the permission is rechecked, on every destination change.
        this.stopMeasuring();
        this.checkPermission(activity);
    }

    public final void onBoardingFinish() {
        // The flag is stored before the screen switch, so the splash timer of a later
        // onActivityCreate picks MAIN.
        this.pref.setOnBoardingDone(true);
        this.setScreen(Screen.MAIN);
    }

    public final void onPurchaseDone() {
        // Hides ads for this ViewModel only; the value is not written to preferences here, so a
        // new ViewModel reads isShowAds again.
        this.showAds$delegate.setValue(false);
    }

    private final void setMeasuring(boolean value) {
        this.measuring$delegate.setValue(value);
    }

    public final boolean isHeartRateEnabled() {
        return ((Boolean)this.heartRateEnabled$delegate.getValue()).booleanValue();
    }

    public final void setHeartRateEnabled(boolean value) {
        this.heartRateEnabled$delegate.setValue(value);
    }

    public final boolean isRationaleShown() {
        return ((Boolean)this.rationaleShown$delegate.getValue()).booleanValue();
    }

    public final void setRationaleShown(boolean value) {
        this.rationaleShown$delegate.setValue(value);
    }

    public final boolean isMeasuring() {
        return ((Boolean)this.measuring$delegate.getValue()).booleanValue();
    }

    public final boolean isPermissionPending() {
        return ((Boolean)this.permissionPending$delegate.getValue()).booleanValue();
    }

    public final void setPermissionPending(boolean value) {
        this.permissionPending$delegate.setValue(value);
    }

    public final void updatePermissionPending(boolean value) {
        this.setPermissionPending(value);
    }

    // The camera permission is still pending while it has not been granted
    public final void checkPermission(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Any result other than PERMISSION_GRANTED counts as pending.
        this.updatePermissionPending(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);
    }

    public final void promptPermission(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Acts only when heart rate is enabled; with NoOpCallback, no follow-up runs from this
        // call.
        if (this.isHeartRateEnabled()) {
            this.permissionHelper.requestIfNeeded(activity, NoOpCallback.INSTANCE);
        }

    }

    public final void showRationaleDialog(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (this.isHeartRateEnabled()) {
            // The true argument and the callback go to PermissionHelper; when it invokes the
            // callback, rationaleShown becomes true and isDialogVisible reports the dialog.
            this.permissionHelper.requestWithRationale(activity, true, new Function0() {
                public final Object invoke() {
                    MainActivityViewModel.this.setRationaleShown(true);
                    return Unit.INSTANCE;
                }
            });
        }

    }

    public final void requestCameraPermission(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Marked not pending before asking; the next checkPermission, for example in
        // onActivityStart, replaces this with the actual grant state.
        this.setPermissionPending(false);
        // requestPermissions exists from API 23; below that, permissions are granted at install,
        // so no request is made. The result reaches the activity's onRequestPermissionsResult with
        // PermissionHelper.REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, PermissionHelper.REQUEST_CODE);
        }

    }

    public final void stopMeasuring() {
        this.setMeasuring(false);
        // Both the state and the stored flag are cleared, so a new ViewModel seeds measuring as
        // false.
        this.pref.setMeasuring(false);
    }

    /**
     * Heart-rate enabled is reset in memory only; the rationale flag is cleared in both state and
     * preferences.
     */
    public final void resetState() {
        this.setHeartRateEnabled(false);
        this.setRationaleShown(false);
        this.pref.setRationaleShown(false);
    }
}
