package com.galravan.heartrate.compose;

import androidx.activity.h_2;
import androidx.lifecycle.s0_2;

import hg.a_2;

import ig.u_2;

/**
 * Reads the activity's j() on every call; nothing is cached here.
 */
public final class DefaultViewModelFactoryGetter extends u_2 implements a_2 {
    final h_2 $this_viewModels;

    public DefaultViewModelFactoryGetter(h_2 activity) {
        super(0);
        this.$this_viewModels = activity;
    }

    @Override
    public final s0_2.c_2 d() {
        return this.$this_viewModels.j();
    }
}
