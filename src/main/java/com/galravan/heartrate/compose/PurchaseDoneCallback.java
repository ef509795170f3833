/*
 * A bound reference to MainActivityViewModel.onPurchaseDone that MainContent hands to MainScreen.
 * Each invoke casts the stored receiver, calls that method and returns Unit.
 */
package com.galravan.heartrate.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class PurchaseDoneCallback extends FunctionReferenceImpl implements Function0 {
    PurchaseDoneCallback(Object obj) {
        super(0, obj, MainActivityViewModel.class, "onPurchaseDone", "onPurchaseDone()V", 0);
    }

    @Override
    public Object invoke() {
        invokePurchaseDone();
        return Unit.INSTANCE;
    }

    public final void invokePurchaseDone() {
        ((MainActivityViewModel) this.receiver).onPurchaseDone();
    }
}
