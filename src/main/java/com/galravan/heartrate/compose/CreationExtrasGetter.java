package com.galravan.heartrate.compose;

import androidx.activity.h_2;

import hg.a_2;

import ig.u_2;

public final class CreationExtrasGetter extends u_2 implements a_2 {
    final a_2 $extrasProducer;
    final h_2 $this_viewModels;

    public CreationExtrasGetter(a_2 extrasProducer, h_2 activity) {
        super(0);
        this.$extrasProducer = extrasProducer;
        this.$this_viewModels = activity;
    }

    /**
     * The producer's result is used only when the producer is non-null and returns non-null.
     * Otherwise the activity's k() is returned.
     */
    @Override
    public final g5.a_2 d() {
        a_2 producer = this.$extrasProducer;
        g5.a_2 extras;
        if (producer != null) {
            extras = (g5.a_2)producer.d();
            if (extras != null) {
                return extras;
            }
        }
        extras = this.$this_viewModels.k();
        return extras;
    }
}
