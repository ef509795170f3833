/*
 * Robolectric tests of the drawer-based MainActivityLegacy: switching screens from the left
 * drawer, the disclaimer on the first start, the path after a camera denial, and the banner's
 * visibility. start() builds the activity and idles the main looper, so the startup transactions
 * have run. shown() idles again and returns whichever fragment fills content_frame. grantCamera is
 * also used by the Compose shell and fragment tests, which need both the permission and a camera
 * the shadow knows.
 */
package com.galravan.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import dialogs.DisclaimerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerShellTest {
    private ActivityController<MainActivityLegacy> controller;

    @Before
    public void sound() {
        Hosts.knowBeep();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The camera permission granted, and the device's back camera known to Camera.getCameraInfo. */
    public static void grantCamera() {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        // Registers camera id 0 with a default CameraInfo, whose facing field is 0, the back
        // camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    private MainActivityLegacy start() {
        controller = Robolectric.buildActivity(MainActivityLegacy.class).setup();
        Hosts.idle();
        return controller.get();
    }

    private static Fragment shown(MainActivityLegacy activity) {
        Hosts.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void eachDrawerPlaceShowsItsScreen() {
        grantCamera();
        MainActivityLegacy activity = start();
        assertTrue(shown(activity) instanceof HeartRateFragment);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Drawer position i opens places[i].
        Class<?>[] places = {HeartRateFragment.class, HistoryFragment.class, StatsFragment2.class,
                SettingsFragment.class, RemoveAdsFragment.class};
        // Walks from the last place back to the first, so every click changes the screen. The walk
        // ends back on the measuring screen.
        for (int i = places.length - 1; i >= 0; i--) {
            // Clicks with a null view, using i as both the position and the id.
            drawer.performItemClick(null, i, i);
            assertEquals(places[i], shown(activity).getClass());
        }
    }

    @Test
    public void disclaimerOnTheFirstStartOnly() {
        grantCamera();
        start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DisclaimerDialog);
        stop();
        // Clears the recorded dialogs, so a null latest dialog proves that the second start showed
        // none.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedCameraShowsWhyAndStillSettlesOnMeasure() {
        MainActivityLegacy activity = start();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Before the permission is answered, nothing fills content_frame.
        assertNull(shown(activity));
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof CameraPermissionDialog);
        // Even after a denial, the shell settles on HeartRateFragment.
        assertTrue(shown(activity) instanceof HeartRateFragment);
    }

    @Test
    public void bannerOnlyWhileAdsAreShown() {
        grantCamera();
        MainActivityLegacy activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        stop();
        // commit stores showAds=false before the next start reads it.
        MainActivity.prefs.edit().putBoolean("showAds", false).commit();
        activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // isShown is false when the banner or any of its ancestors is not visible.
        assertFalse(MainActivity.adView.isShown());
    }
}
