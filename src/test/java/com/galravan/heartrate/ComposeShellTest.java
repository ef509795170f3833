/*
 * Robolectric tests of the Compose launcher MainActivity. They cover the splash-to-main switch,
 * onboarding on the first start, moving between screens by tapping labels, the camera permission
 * request, and the banner going away after a purchase. start() builds the activity and checks that
 * it opens on SPLASH. It then advances the main looper's clock two seconds and waits for Compose
 * to settle. Tests that must skip onboarding set the onBoardingDone preference before start. After
 * each test the activity is torn down, and BillingClient.factory is set back to
 * RemoveAdsFragmentTest.NO_STORE.
 */
package com.galravan.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.compose.ui.test.ActionsKt;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.galravan.heartrate.compose.MainActivity;
import com.galravan.heartrate.compose.MainActivityViewModel;
import com.galravan.heartrate.onboarding.OnBoardingWelcome;
import com.galravan.heartrate.stat.StatFragment;

import java.time.Duration;

import kotlin.coroutines.EmptyCoroutineContext;

import main.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ComposeShellTest {
    @Rule
    public final ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule(EmptyCoroutineContext.INSTANCE);

    private ActivityController<MainActivity> controller;

    @Before
    public void sound() {
        Hosts.knowBeep();
    }

    @After
    public void stop() {
        if (controller != null) {
            // Runs pause, stop and destroy in lifecycle order. A test that calls stop() itself
            // must then null controller, so the activity is not torn down twice.
            controller.pause().stop().destroy();
        }
        // BillingClient.factory is static, so a store swapped in by one test would otherwise carry
        // over into later tests.
        BillingClient.factory = RemoveAdsFragmentTest.NO_STORE;
    }

    /** Starts the launcher and lets the splash screen pass. */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(Screen.SPLASH, MainActivity.viewModelOf(activity).getScreen());
        // idleFor moves the looper clock forward two seconds, which runs the delayed work that
        // ends the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        compose.waitForIdle();
        return activity;
    }

    private static void onboarded() {
        // commit writes synchronously, so the flag is stored before start() builds the activity.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("onBoardingDone", true).commit();
    }

    private void tap(String label) {
        // The three false arguments ask for an exact, case-sensitive match in the merged semantics
        // tree.
        ActionsKt.performClick(FindersKt.onNodeWithText(compose, label, false, false, false));
        compose.waitForIdle();
    }

    private static boolean startedOnboarding(MainActivity activity) {
        // Each call drains the queue of started intents, so a later call sees only activities
        // started since then.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(OnBoardingWelcome.class.getName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(MainActivity activity, Class<? extends Fragment> screen) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // isResumed leaves out fragments that the manager still holds but that are not
            // resumed.
            if (screen.isInstance(fragment) && fragment.isResumed()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void splashThenOnboardingOnTheFirstStartOnly() {
        MainActivity activity = start();
        assertTrue(startedOnboarding(activity));
        assertEquals(Screen.MAIN, MainActivity.viewModelOf(activity).getScreen());
        // Tears down the first activity and clears controller, so @After does not destroy it
        // again. The stored preferences carry over into the second start.
        stop();
        controller = null;

        activity = start();
        assertEquals(Screen.MAIN, MainActivity.viewModelOf(activity).getScreen());
        // The first run stored the fact that onboarding was done, so it is not started again.
        assertFalse(startedOnboarding(activity));
    }

    @Test
    public void eachPlaceShowsItsScreenAndIsReported() {
        onboarded();
        MainActivity activity = start();
        MainActivityViewModel model = MainActivity.viewModelOf(activity);
        assertTrue(shows(activity, HeartRateFragment.class));
        // No camera permission is granted yet, so the request is still pending.
        assertTrue(model.isPermissionPending());
        // granted behind the shell's back: the next selection looks again
        DrawerShellTest.grantCamera();
        tap("History");
        // The tap made the view model check the permission again, and it cleared the pending
        // state.
        assertFalse(model.isPermissionPending());
        assertTrue(shows(activity, HistoryFragment.class));
        assertFalse(shows(activity, HeartRateFragment.class));
        tap("Statistics");
        assertTrue(shows(activity, StatFragment.class));
        tap("More");
        assertTrue(shows(activity, SettingsFragment.class));
        // The More place shows two fragments at once: settings and ad removal.
        assertTrue(shows(activity, RemoveAdsFragment.class));
        tap("Measure");
        assertTrue(shows(activity, HeartRateFragment.class));
    }

    @Test
    public void cameraAskedWith101AndItsAnswerHandled() {
        onboarded();
        MainActivity activity = start();
        MainActivityViewModel model = MainActivity.viewModelOf(activity);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // 101 is the request code that onRequestPermissionsResult is called with below.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows CameraPermissionDialog and leaves the permission pending until it is
        // granted.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CameraPermissionDialog);
        assertTrue(model.isPermissionPending());
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(model.isPermissionPending());
    }

    @Test
    public void aPurchaseRemovesTheBanner() {
        onboarded();
        DrawerShellTest.grantCamera();
        MainActivity activity = start();
        // The banner is a static field of com.galravan.heartrate.MainActivity, not of the Compose
        // activity.
        assertNotNull(com.galravan.heartrate.MainActivity.adView);
        assertTrue(com.galravan.heartrate.MainActivity.adView.isAttachedToWindow());
        // This is swapped in after start; @After restores NO_STORE.
        BillingClient.factory = RemoveAdsFragmentTest.PaidStore::new;
        tap("More");
        activity.findViewById(R.id.purchase_button).performClick();
        compose.waitForIdle();
        // After the purchase the app state turns false and the banner is detached from the window.
        assertFalse(MainActivity.viewModelOf(activity).getAppState());
        assertFalse(com.galravan.heartrate.MainActivity.adView.isAttachedToWindow());
    }
}
