/*
 * A bound reference to MainActivityViewModel.onBoardingFinish that MainContent hands to
 * OnboardingScreen. Each invoke casts the stored receiver, calls onBoardingFinish on it and
 * returns Unit.
 */
package com.galravan.heartrate.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class OnBoardingFinishCallback extends FunctionReferenceImpl implements Function0 {
    OnBoardingFinishCallback(Object obj) {
        super(0, obj, MainActivityViewModel.class, "onBoardingFinish", "onBoardingFinish()V", 0);
    }

    @Override
    public Object invoke() {
        invokeOnBoardingFinish();
        return Unit.INSTANCE;
    }

    public final void invokeOnBoardingFinish() {
        ((MainActivityViewModel) this.receiver).onBoardingFinish();
    }
}
