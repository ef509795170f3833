/*
 * Gives ViewModelLazy in MainActivity the activity's ViewModelStore as a no-argument function. The
 * view model is therefore kept in, and found again in, that activity's store.
 */
package com.galravan.heartrate.compose;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the activity's view-model store afresh on every call.
 */
public final class ViewModelStoreGetter extends Lambda implements Function0 {
    final ComponentActivity activity;

    public ViewModelStoreGetter(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.activity.getViewModelStore();
    }
}
