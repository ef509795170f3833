package com.galravan.heartrate.compose;

import androidx.activity.h_2;
import androidx.lifecycle.u0_2;

import hg.a_2;

import ig.u_2;

/**
 * Reads the activity's s() afresh on every call.
 */
public final class ViewModelStoreGetter extends u_2 implements a_2 {
    final h_2 $this_viewModels;

    public ViewModelStoreGetter(h_2 activity) {
        super(0);
        this.$this_viewModels = activity;
    }

    @Override
    public final u0_2 d() {
        return this.$this_viewModels.s();
    }
}
