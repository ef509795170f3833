/*
 * Builds the drawer-based main screen. onCreate initialises the app, inflates the drawer layout,
 * styles the action bar and passes the fragment manager to a DrawerHelper. That helper's toggle
 * later receives configuration changes, menu selections and the post-create state sync. A
 * PermissionRequester built in onCreate gets each permission result and, through its callback,
 * selects drawer item 0. Preferences decide whether the permission is requested or the ad view is
 * hidden, and whether the disclaimer dialog appears. One AdManager, held statically and reached
 * through Companion, is initialised in onCreate, started in onStart and stopped in onStop.
 */
package com.galravan.heartrate;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.FragmentManager;

import preferences.UserPreferences;

import com.google.android.gms.ads.AdView;

import helpers.AdManager;
import helpers.AppInitializer;
import helpers.PermissionHelper;

import permissions.PermissionRequester;

import dialogs.DisclaimerDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityLegacy extends MainActivity {
    /**
     * Mirrors a Kotlin companion object; the marker argument only selects the public constructor.
     */
    public static final MainActivityLegacy.Companion Companion = new MainActivityLegacy.Companion((DefaultConstructorMarker)null);
    /**
     * Same value as View.GONE; used to hide the ad view.
     */
    public static final int VISIBILITY_GONE = 8;
    /**
     * Static, so every instance of this activity shares one AdManager; it is reached only through
     * Companion.getAdManager.
     */
    private static final AdManager adManager = new AdManager();
    private final PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Owns the drawer toggle; each callback that reads the toggle relies on the init call made in
     * onCreate.
     */
    private DrawerHelper drawerHelper = new DrawerHelper();
    /**
     * Null until onCreate builds it; onRequestPermissionsResult checks for that before forwarding.
     */
    private PermissionRequester permissionRequester;
    /**
     * Public and read through getPref, which throws when it has not been set.
     */
    public UserPreferences pref;

    /**
     * Returns pref or throws UninitializedPropertyAccessException naming "pref"; the return null
     * after that call is never reached because the call always throws.
     */
    public final UserPreferences getPref() {
        UserPreferences pref = this.pref;
        if (pref != null) {
            return pref;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            return null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        // The toggle must see configuration changes so its drawer indicator matches the new
        // configuration; a null toggle is skipped.
        ActionBarDrawerToggle toggle = this.drawerHelper.getDrawerToggle();
        if (toggle != null) {
            toggle.onConfigurationChanged(newConfig);
        }

    }

    /**
     * AppInitializer runs before super.onCreate, so it acts before anything the superclass does in
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        (new AppInitializer()).init(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById call below, which would otherwise find no
        // ad view.
        this.setContentView(R.layout.drawer_layout);
        // Every action-bar setting below runs only when an action bar exists; each call fetches it
        // again and null-checks it.
        if (this.getSupportActionBar() != null) {
            ActionBar actionBar = this.getSupportActionBar();
            Intrinsics.checkNotNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar = this.getSupportActionBar();
            Intrinsics.checkNotNull(actionBar);
            actionBar.setHomeButtonEnabled(true);
            actionBar = this.getSupportActionBar();
            Intrinsics.checkNotNull(actionBar);
            actionBar.setDisplayShowTitleEnabled(false);

            // An exception from setElevation is printed and swallowed, so onCreate carries on with
            // the drawer and permission setup.
            try {
                actionBar = this.getSupportActionBar();
                Intrinsics.checkNotNull(actionBar);
                actionBar.setElevation(0.0F);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DrawerHelper drawerHelper = this.drawerHelper;
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
        drawerHelper.init(this, fragmentManager);
        // The callback reaches drawerHelper through the static accessor and selects item 0; when
        // it runs is up to PermissionRequester, which also receives savedInstanceState.
        this.permissionRequester = new PermissionRequester(this, savedInstanceState, new Function0() {
            public final Object invoke() {
                getDrawerHelper(MainActivityLegacy.this).selectItem(0, MainActivityLegacy.this);
                return Unit.INSTANCE;
            }
        });
        // Stores the looked-up view in the adView field. With heart rate enabled the permission is
        // requested with a callback that does nothing; otherwise the ad view, if found, is hidden.
        adView = (AdView)this.findViewById(R.id.adView);
        if (this.getPref().isHeartRateEnabled()) {
            this.permissionHelper.requestPermission(this, false, () -> Unit.INSTANCE);
        } else if (adView != null) {
            adView.setVisibility(VISIBILITY_GONE);
        }

        // The shared AdManager is initialised on every onCreate, after the ad view lookup.
        Companion.getAdManager().init(this);
        if (this.getPref().shouldShowDisclaimer()) {
            Dialog dialog = new DisclaimerDialog(this);
            if (dialog.getWindow() != null) {
                Window window = dialog.getWindow();
                Intrinsics.checkNotNull(window);
                // A ColorDrawable of 0 is fully transparent, so only the dialog's own layout is
                // visible, without the default window background.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }

            dialog.show();
            this.getPref().setDisclaimerShown(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        ActionBarDrawerToggle toggle = this.drawerHelper.getDrawerToggle();
        // Unlike onConfigurationChanged and onPostCreate, this path requires a toggle: a null one
        // makes checkNotNull throw NullPointerException.
        Intrinsics.checkNotNull(toggle);
        boolean handled;
        // When the toggle consumes the item, the superclass never sees it; every other item goes
        // to super.
        if (toggle.onOptionsItemSelected(item)) {
            handled = true;
        } else {
            switch (item.getItemId()) {
            }

            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBarDrawerToggle toggle = this.drawerHelper.getDrawerToggle();
        if (toggle != null) {
            // Called after super.onPostCreate so the drawer indicator matches the drawer's
            // restored open or closed state.
            toggle.syncState();
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // The result goes to the superclass first, then to the requester with only the request
        // code and grant results; the permissions array is not forwarded.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester requester = this.permissionRequester;
        if (requester != null) {
            requester.onPermissionResult(requestCode, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ads start and stop with the activity's visible lifetime, on the shared static AdManager.
        Companion.getAdManager().start();
    }

    @Override
    public void onStop() {
        super.onStop();
        Companion.getAdManager().stop();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is checked for null but not passed on, so setTitle calls leave the action bar
        // title unchanged.
        Intrinsics.checkNotNullParameter(title, "title");
    }

    /**
     * Static accessor that lets the anonymous callback in onCreate read the private drawerHelper
     * of a given instance.
     */
    public static final DrawerHelper getDrawerHelper(MainActivityLegacy $this) {
        return $this.drawerHelper;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the one static AdManager, the same for every activity instance.
         */
        public final AdManager getAdManager() {
            return MainActivityLegacy.adManager;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
