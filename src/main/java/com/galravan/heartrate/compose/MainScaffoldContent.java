package com.galravan.heartrate.compose;

import h1.c_2;

import hg.p_2;

import k5.l_2;

import tf.h0_2;

import theme.ThemeKt;

import z0.n_2;

/**
 * Wraps MainContent in AppTheme, passing the same activity, nav controller and size class through
 * unchanged.
 */
final class MainScaffoldContent implements p_2 {
    final MainActivity $activity;
    final l_2 $navController;
    final int $sizeClass;

    MainScaffoldContent(MainActivity activity, l_2 navController, int sizeClass) {
        this.$activity = activity;
        this.$navController = navController;
        this.$sizeClass = sizeClass;
    }

    public final void Content(n_2 composer, int changed) {
        if ((changed & 11) == 2 && composer.t()) {
            composer.A();
        } else {
            ThemeKt.AppTheme(c_2.d(-2118970079, true, new MainContent(this.$activity, this.$navController, this.$sizeClass), composer, 54), composer, 6);
        }
    }

    @Override
    public Object p(Object obj, Object obj2) {
        Content((n_2)obj, ((Number) obj2).intValue());
        return h0_2.a;
    }
}
