/*
 * Hosts the Compose UI and forwards lifecycle and permission events to MainActivityViewModel. The
 * view model comes from a ViewModelLazy fed by this package's store, factory and extras getters.
 * Every later access goes through getViewModel, including access from the composition through
 * viewModelOf. onCreate sets content made of a nav controller, an app-state holder and the window
 * width class, with MainScaffoldContent under a provided app state, and only then calls
 * onActivityCreate. onStart and onStop pass the activity to the matching view-model hooks.
 * Permission results for PermissionHelper's request code either clear the permission flag or go
 * back to PermissionHelper.
 */
package com.galravan.heartrate.compose;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.material3.windowsizeclass.AndroidWindowSizeClass_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.navigation.NavHostController;
import androidx.navigation.Navigator;
import androidx.navigation.compose.NavHostControllerKt;

import dagger.hilt.android.AndroidEntryPoint;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import main.AppStateHolder;
import main.CompositionLocals;

import helpers.PermissionHelper;

@AndroidEntryPoint(com.galravan.heartrate.MainActivity.class)
public final class MainActivity extends Hilt_MainActivity {
    /**
     * Nothing is built here; on the first getValue the getters read the activity's store, factory
     * and extras. Because the extras producer is null, CreationExtrasGetter falls back to the
     * activity's default extras.
     */
    private final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MainActivityViewModel.class), new ViewModelStoreGetter(this), new DefaultViewModelFactoryGetter(this), new CreationExtrasGetter(null, this));

    /**
     * Every caller, including viewModelOf, goes through here, so all of them share the one
     * instance the lazy keeps.
     */
    private final MainActivityViewModel getViewModel() {
        return (MainActivityViewModel)(this.viewModel.getValue());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(2122851126, true, new Function2() {
            public final void Content(Composer composer, int changed) {
                // When the bits masked by 11 equal 2 and the composer is skipping, only skipToGroupEnd()
                // runs and nothing below is built.
                if ((changed & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    NavHostController navController = NavHostControllerKt.rememberNavController(new Navigator[0], composer, 8);
                    // A fresh holder is made around the view model's app state each time this
                    // lambda runs, because it is not wrapped in a remember call.
                    AppStateHolder state = new AppStateHolder(MainActivity.viewModelOf(MainActivity.this).getAppState());
                    // Only the width size class is kept, as an int, and passed down through
                    // MainScaffoldContent to MainScreen.
                    int sizeClass = AndroidWindowSizeClass_androidKt.calculateWindowSizeClass(MainActivity.this, composer, 8).getWidthSizeClass();
                    // The provided holder is readable through CompositionLocals' app-state local
                    // by everything under MainScaffoldContent.
                    CompositionLocalKt.CompositionLocalProvider(CompositionLocals.getLocalAppState().provides(state), (Function2) ComposableLambdaKt.rememberComposableLambda(1829467766, true, new MainScaffoldContent(MainActivity.this, navController, sizeClass), composer, 54), composer, ProvidedValue.$stable | 0x30);
                }
            }

            @Override
            public Object invoke(Object obj, Object obj2) {
                Content((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            }
        }));
        // This comes after setContent, so the content has already been set when the view model
        // receives the activity.
        getViewModel().onActivityCreate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored. An empty grantResults, as on a cancelled request,
        // counts as denied. Only the first result is read.
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant clears the flag. A denial leaves it unchanged and lets PermissionHelper
                // decide what follows.
                getViewModel().setPermissionRequired(false);
            } else {
                PermissionHelper.INSTANCE.onPermissionDenied(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The log tag is the view model's name, so start events show up under that tag.
        Log.d("MainActivityViewModel", "onActivityStart");
        getViewModel().onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getViewModel().onActivityStop(this);
    }

    /**
     * Lets the composition lambda and MainContent reach the private getViewModel, and so the same
     * lazily created view model.
     */
    public static final MainActivityViewModel viewModelOf(MainActivity $this) {
        return $this.getViewModel();
    }
}
