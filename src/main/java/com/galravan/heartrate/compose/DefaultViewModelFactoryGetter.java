/*
 * Hands the activity's default view-model factory to ViewModelLazy as a no-argument function.
 * MainActivity passes it together with the store and extras getters, and the lazy calls it when it
 * first builds MainActivityViewModel.
 */
package com.galravan.heartrate.compose;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the activity's default factory on every call; nothing is cached here.
 */
public final class DefaultViewModelFactoryGetter extends Lambda implements Function0 {
    final ComponentActivity activity;

    public DefaultViewModelFactoryGetter(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
