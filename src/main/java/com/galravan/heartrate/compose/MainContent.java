/*
 * Builds the main layout: a column holding a weighted box with the current screen, followed by the
 * footer. The screen is chosen from MainActivityViewModel.getScreen() each time this runs, and is
 * onboarding, main or splash. Screen callbacks go back into the view model through
 * OnBoardingFinishCallback, PurchaseDoneCallback and two static helpers for dialog and destination
 * events. MainScaffoldContent creates it inside AppTheme, and it keeps the activity, nav
 * controller and width size class it was given.
 */
package com.galravan.heartrate.compose;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.navigation.NavHostController;

import dialog.AppDialogKt;

import footer.FooterKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import main.MainScreenKt;
import main.Screen;

import nav.TopLevelDestination;

import onboarding.OnboardingKt;

import splash.SplashKt;

/**
 * The three fields are fixed at construction and are only read by Content.
 */
final class MainContent implements Function2 {
    final MainActivity activity;
    final NavHostController navController;
    final int sizeClass;

    MainContent(MainActivity mainActivity, NavHostController navController, int sizeClass) {
        this.activity = mainActivity;
        this.navController = navController;
        this.sizeClass = sizeClass;
    }

    /**
     * Given to AppDialog as its first callback. It forwards to the view model's onDialogAction
     * with the activity, and a null activity fails the check first.
     */
    private static final Unit onBackAction(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        MainActivity.viewModelOf(activity).onDialogAction(activity);
        return Unit.INSTANCE;
    }

    /**
     * The destination must be non-null, but only the activity is passed to onDestinationSelected.
     */
    private static final Unit onDestinationTapped(MainActivity activity, TopLevelDestination it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        MainActivity.viewModelOf(activity).onDestinationSelected(activity);
        return Unit.INSTANCE;
    }

    /**
     * Emits one column node containing a box node and then the footer. Each startReusableNode is
     * matched by an endNode at the end of this method, and each replace group in the switch is
     * closed inside its own branch.
     */
    public final void Content(Composer composer, int changed) {

        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            final MainActivity mainActivity = this.activity;
            Modifier.Companion modifier = Modifier.Companion;
            // While inserting, columnInit creates the node; otherwise the node is reused. In both
            // cases the measure policy, locals and modifier are then written, in that order.
            MeasurePolicy columnMeasure = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            // The hash for this position is compared below with the remembered value to decide
            // whether the node's key hash must be written again.
            int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, modifier);
            ComposeUiNode.Companion columnFactory = ComposeUiNode.Companion;
            Function0 columnInit = columnFactory.getConstructor();
            // Reports an invalid applier before any node is started or created.
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(columnInit);
            } else {
                composer.useNode();
            }
            Updaters.set(composer, columnMeasure, columnFactory.getSetMeasurePolicy());
            Updaters.set(composer, columnLocals, columnFactory.getSetResolvedCompositionLocals());
            Function2 columnApply = columnFactory.getSetCompositeKeyHash();
            // The key hash is written back only while inserting or when the remembered value
            // differs from it.
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), columnKeyHash)) {
                composer.updateRememberedValue(columnKeyHash);
                composer.apply(columnKeyHash, columnApply);
            }
            Updaters.set(composer, columnModifier, columnFactory.getSetModifier());
            // The box repeats the column steps with the same factory.
            Modifier boxModifier = ColumnScopeInstance.INSTANCE.weight(modifier, 1.0f, true);
            // The box lays its child out from the top-start corner, and its minimum constraints
            // are not passed on to the child.
            MeasurePolicy boxMeasure = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
            Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
            Function0 boxInit = columnFactory.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(boxInit);
            } else {
                composer.useNode();
            }
            Updaters.set(composer, boxMeasure, columnFactory.getSetMeasurePolicy());
            Updaters.set(composer, boxLocals, columnFactory.getSetResolvedCompositionLocals());
            Function2 boxApply = columnFactory.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), boxKeyHash)) {
                composer.updateRememberedValue(boxKeyHash);
                composer.apply(boxKeyHash, boxApply);
            }
            Updaters.set(composer, boxMaterialized, columnFactory.getSetModifier());
            // The screen is read once per run of this method. The switch below must handle every
            // Screen value it can return, or the default branch throws.
            Screen screen = MainActivity.viewModelOf(mainActivity).getScreen();
            switch (screen) {
                // Each branch starts its own replace group by key and ends as many as it starts,
                // including the path that throws.
                case ONBOARDING:
                    composer.startReplaceGroup(376437414);
                    OnboardingKt.OnboardingScreen(null, new OnBoardingFinishCallback(MainActivity.viewModelOf(mainActivity)), composer, 0, 1);
                    composer.endReplaceGroup();
                    break;
                case MAIN:
                    // The outer group wraps both the inner dialog group and MainScreen, so the
                    // whole main branch sits under one key that differs from the other branches.
                    composer.startReplaceGroup(-1215222578);
                    composer.startReplaceGroup(376441942);
                    // The dialog check sits inside its own inner group ahead of MainScreen, so
                    // the key stays the same whether or not the dialog shows.
                    if (MainActivity.viewModelOf(mainActivity).isDialogVisible()) {
                        AppDialogKt.AppDialog(() -> MainContent.onBackAction(mainActivity), null, composer, 0, 2);
                    }
                    composer.endReplaceGroup();
                    // The width class from MainActivity is passed through unchanged. The
                    // destination lambda casts its argument to TopLevelDestination, so MainScreen
                    // must only pass such values.
                    MainScreenKt.MainScreen(navController, sizeClass, new PurchaseDoneCallback(MainActivity.viewModelOf(mainActivity)), (destination -> MainContent.onDestinationTapped(mainActivity, (TopLevelDestination) destination)), composer, 8, 0);
                    composer.endReplaceGroup();
                    break;
                case SPLASH:
                    composer.startReplaceGroup(376435422);
                    SplashKt.SplashScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                default:
                    // Reached only for a Screen value not listed above. The empty group is closed
                    // before the throw so that group starts and ends stay paired.
                    composer.startReplaceGroup(376434168);
                    composer.endReplaceGroup();
                    throw new NoWhenBranchMatchedException();
            }
            // The box node ends, then Footer, then the column node ends, so Footer comes
            // inside the column after the box.
            composer.endNode();
            // Footer is a column child after the box. The box is weighted, so it takes all the
            // height left after Footer is measured, which puts Footer at the bottom.
            FooterKt.Footer(composer, 0);
            composer.endNode();
        }
    }

    /**
     * The second argument is unboxed through Number, so the caller must pass an integer-valued
     * change mask.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        Content((Composer)obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
