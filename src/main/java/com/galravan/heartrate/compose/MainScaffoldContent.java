/*
 * Wraps MainContent in AppTheme and passes on the activity, nav controller and width size class
 * from MainActivity's setContent lambda. It runs inside the app-state provider set up there, so
 * MainContent and everything below it can read that holder.
 */
package com.galravan.heartrate.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.ThemeKt;

final class MainScaffoldContent implements Function2 {
    final MainActivity activity;
    final NavHostController navController;
    final int sizeClass;

    MainScaffoldContent(MainActivity activity, NavHostController navController, int sizeClass) {
        this.activity = activity;
        this.navController = navController;
        this.sizeClass = sizeClass;
    }

    public final void Content(Composer composer, int changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // A new MainContent with the current fields is built on each run and handed to
            // rememberComposableLambda under a fixed key.
            ThemeKt.AppTheme((Function2) ComposableLambdaKt.rememberComposableLambda(-2118970079, true, new MainContent(this.activity, this.navController, this.sizeClass), composer, 54), composer, 6);
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Content((Composer)obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
