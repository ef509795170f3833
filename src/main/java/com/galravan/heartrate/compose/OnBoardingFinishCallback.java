package com.galravan.heartrate.compose;

import ig.q_2;

import main.MainActivityViewModel;

import hg.a_2;

import tf.h0_2;

/**
 * The receiver passed in must be a MainActivityViewModel, or the cast in invokeOnBoardingFinish
 * fails.
 */
final class OnBoardingFinishCallback extends q_2 implements a_2 {
    OnBoardingFinishCallback(Object obj) {
        super(0, obj, MainActivityViewModel.class, "onBoardingFinish", "onBoardingFinish()V", 0);
    }

    @Override
    public Object d() {
        invokeOnBoardingFinish();
        return h0_2.a;
    }

    public final void invokeOnBoardingFinish() {
        ((MainActivityViewModel) this.D).onBoardingFinish();
    }
}
