package com.galravan.heartrate.compose;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.r0_2;

import h1.c_2;

import hg.p_2;

import ig.o0_2;
import ig.t_2;

import k5.l_2;

import main.AppStateHolder;
import main.CompositionLocals;
import main.MainActivityViewModel;

import tf.h0_2;

import util.PermissionHelper;

import z0.m2_2;
import z0.n_2;
import z0.y_2;

public final class MainActivity extends BaseMainActivity {
    /**
     * Built from the activity's store, default factory and extras. The extras getter gets a null
     * producer, so the activity's own extras are always used.
     */
    private final tf.i_2 viewModel = new r0_2(o0_2.b(MainActivityViewModel.class), new ViewModelStoreGetter(this), new DefaultViewModelFactoryGetter(this), new CreationExtrasGetter(null, this));

    private final MainActivityViewModel getViewModel() {
        return (MainActivityViewModel)(this.viewModel.getValue());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set first, so onActivityCreate runs only after it.
        c.a_2.b(this, null, c_2.b(2122851126, true, new p_2() {
            public final void Content(n_2 composer, int changed) {
                // When the bits masked by 11 equal 2 and composer.t() is true, only composer.A()
                // runs and nothing below is built.
                if ((changed & 11) == 2 && composer.t()) {
                    composer.A();
                } else {
                    l_2 navController = l5.k_2.e(new androidx.navigation.p_2[0], composer, 8);
                    // A new holder wraps the current app state each time this branch runs.
                    AppStateHolder state = new AppStateHolder(MainActivity.viewModelOf(MainActivity.this).getAppState());
                    int sizeClass = y0.a_2.a(MainActivity.this, composer, 8).a();
                    // The holder is supplied as the local app state to everything inside
                    // MainScaffoldContent.
                    y_2.a(CompositionLocals.getLocalAppState().d(state), c_2.d(1829467766, true, new MainScaffoldContent(MainActivity.this, navController, sizeClass), composer, 54), composer, m2_2.i | 0x30);
                }
            }

            @Override
            public Object p(Object obj, Object obj2) {
                Content((n_2) obj, ((Number) obj2).intValue());
                return h0_2.a;
            }
        }), 1, null);
        getViewModel().onActivityCreate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        t_2.g(permissions, "permissions");
        t_2.g(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 must match the code used for the request; other codes are ignored. An empty
        // grantResults, as on a cancelled request, counts as denied. Only the first result is
        // read, and 0 is PERMISSION_GRANTED.
        if (requestCode == 101) {
            if (grantResults.length != 0 && grantResults[0] == 0) {
                getViewModel().setPermissionRequired(false);
            } else {
                PermissionHelper.INSTANCE.onPermissionDenied(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("MainActivityViewModel", "onActivityStart");
        getViewModel().onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getViewModel().onActivityStop(this);
    }

    /**
     * Lets the content classes in this package reach the view model, since getViewModel is
     * private.
     */
    public static final MainActivityViewModel viewModelOf(MainActivity $this) {
        return $this.getViewModel();
    }
}
