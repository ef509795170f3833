package com.galravan.heartrate.compose;

import androidx.compose.ui.d_2;

import dialog.AppDialogKt;

import footer.FooterKt;

import hg.a_2;
import hg.p_2;

import i2.i0_2;

import ig.t_2;

import k2.g_2;

import k5.l_2;

import main.MainScreenKt;
import main.Screen;

import nav.TopLevelDestination;

import onboarding.OnboardingKt;

import splash.SplashKt;

import tf.h0_2;

import z.b_2;
import z.f_2;
import z.h_2;
import z.j_2;

import z0.e4_2;
import z0.k_2;
import z0.n_2;
import z0.z_2;

/**
 * Builds a column whose box shows the screen chosen by the view model, with the footer placed
 * after the box.
 */
final class MainContent implements p_2 {
    final MainActivity $activity;
    final l_2 $navController;
    final int $sizeClass;

    MainContent(MainActivity mainActivity, l_2 navController, int sizeClass) {
        this.$activity = mainActivity;
        this.$navController = navController;
        this.$sizeClass = sizeClass;
    }

    /**
     * Dialog callback; it forwards to onDialogAction with the activity.
     */
    private static final h0_2 onBackAction(MainActivity $activity) {
        t_2.g($activity, "this$0");
        MainActivity.viewModelOf($activity).onDialogAction($activity);
        return h0_2.a;
    }

    /**
     * The tapped destination is only null-checked; the view model receives the activity, not the
     * destination.
     */
    private static final h0_2 onPurchaseTapped(MainActivity $activity, TopLevelDestination it) {
        t_2.g($activity, "this$0");
        t_2.g(it, "it");
        MainActivity.viewModelOf($activity).onDestinationSelected($activity);
        return h0_2.a;
    }

    public final void Content(n_2 composer, int changed) {

        if ((changed & 11) == 2 && composer.t()) {
            composer.A();
        } else {
            final MainActivity mainActivity = this.$activity;
            final l_2 navController = this.$navController;
            final int sizeClass = this.$sizeClass;
            d_2.a_2 modifier = d_2.a_5;
            // When composer.n() is true, columnInit is passed to z; otherwise G is called. In both
            // cases the measure policy, locals and modifier are then written, in that order.
            i0_2 columnMeasure = f_2.a(b_2.a.g(), l1.c_2.a.k(), composer, 0);
            int n = k_2.a(composer, 0);
            z_2 columnLocals = composer.E();
            d_2 columnModifier = androidx.compose.ui.c_2.e(composer, modifier);
            g_2.a_2 columnFactory = g_2.q;
            a_2 columnInit = columnFactory.a();
            if (!(composer.u() instanceof z0.g_2)) {
                k_2.c();
            }
            composer.s();
            if (composer.n()) {
                composer.z(columnInit);
            } else {
                composer.G();
            }
            n_2 columnComposer = e4_2.a(composer);
            e4_2.c(columnComposer, columnMeasure, columnFactory.c());
            e4_2.c(columnComposer, columnLocals, columnFactory.e());
            p_2 columnApply = columnFactory.b();
            // n is written back only when columnComposer.n() is true or the stored h() value
            // differs from it.
            if (columnComposer.n() || !t_2.b(columnComposer.h(), n)) {
                columnComposer.I(n);
                columnComposer.y(n, columnApply);
            }
            e4_2.c(columnComposer, columnModifier, columnFactory.d());
            // The box repeats the column steps with the same factory. boxComposer holds the box
            // modifier, not a composer.
            d_2 boxModifier = h_2.a(j_2.a, modifier, 1.0f, false, 2, null);
            i0_2 boxMeasure = androidx.compose.foundation.layout.e_2.h(l1.c_2.a.o(), false);
            int n2 = k_2.a(composer, 0);
            z_2 boxLocals = composer.E();
            d_2 boxComposer = androidx.compose.ui.c_2.e(composer, boxModifier);
            a_2 boxInit = columnFactory.a();
            if (!(composer.u() instanceof z0.g_2)) {
                k_2.c();
            }
            composer.s();
            if (composer.n()) {
                composer.z(boxInit);
            } else {
                composer.G();
            }
            n_2 boxUpdater = e4_2.a(composer);
            e4_2.c(boxUpdater, boxMeasure, columnFactory.c());
            e4_2.c(boxUpdater, boxLocals, columnFactory.e());
            p_2 boxApply = columnFactory.b();
            if (boxUpdater.n() || !t_2.b(boxUpdater.h(), n2)) {
                boxUpdater.I(n2);
                boxUpdater.y(n2, boxApply);
            }
            e4_2.c(boxUpdater, boxComposer, columnFactory.d());
            androidx.compose.foundation.layout.g_2 this_$iv = androidx.compose.foundation.layout.g_2.a;
            // A null screen throws NullPointerException at the switch, before any branch key is
            // opened.
            Screen screen = MainActivity.viewModelOf(mainActivity).getScreen();
            switch (screen) {
                // Each branch passes its own key to T and calls H the same number of times,
                // including the path that throws.
                case ONBOARDING:
                    composer.T(376437414);
                    OnboardingKt.OnboardingScreen(null, new OnBoardingFinishCallback(MainActivity.viewModelOf(mainActivity)), composer, 0, 1);
                    composer.H();
                    break;
                case MAIN:
                    composer.T(-1215222578);
                    composer.T(376441942);
                    // The dialog check sits inside its own inner T/H pair ahead of MainScreen, so
                    // the key stays the same whether or not the dialog shows.
                    if (MainActivity.viewModelOf(mainActivity).isDialogVisible()) {
                        AppDialogKt.AppDialog(() -> MainContent.onBackAction(mainActivity), null, composer, 0, 2);
                    }
                    composer.H();
                    MainScreenKt.MainScreen(navController, sizeClass, new PurchaseDoneCallback(MainActivity.viewModelOf(mainActivity)), (destination -> MainContent.onPurchaseTapped(mainActivity, (TopLevelDestination) destination)), composer, 8, 0);
                    composer.H();
                    break;
                case SPLASH:
                    composer.T(376435422);
                    SplashKt.SplashScreen(composer, 0);
                    composer.H();
                    break;
                default:
                    composer.T(376434168);
                    composer.H();
                    throw new tf.n_2();
            }
            // One P follows the box, then Footer, then one P for the column, so Footer comes
            // inside the column after the box.
            composer.P();
            FooterKt.Footer(composer, 0);
            composer.P();
        }
    }

    @Override
    public Object p(Object obj, Object obj2) {
        Content((n_2)obj, ((Number) obj2).intValue());
        return h0_2.a;
    }
}
