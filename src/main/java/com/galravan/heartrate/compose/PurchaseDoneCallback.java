package com.galravan.heartrate.compose;

import ig.q_2;

import main.MainActivityViewModel;

import hg.a_2;

import tf.h0_2;

/**
 * The receiver passed in must be a MainActivityViewModel, or the cast in invokePurchaseDone fails.
 */
final class PurchaseDoneCallback extends q_2 implements a_2 {
    PurchaseDoneCallback(Object obj) {
        super(0, obj, MainActivityViewModel.class, "onPurchaseDone", "onPurchaseDone()V", 0);
    }

    @Override
    public Object d() {
        invokePurchaseDone();
        return h0_2.a;
    }

    public final void invokePurchaseDone() {
        ((MainActivityViewModel) this.D).onPurchaseDone();
    }
}
