package com.galravan.heartrate.compose;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasGetter extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final ComponentActivity activity;

    public CreationExtrasGetter(Function0 extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    /**
     * The producer's result is used only when the producer is non-null and returns non-null.
     * Otherwise the activity's default extras are returned.
     */
    @Override
    public final CreationExtras invoke() {
        Function0 producer = this.extrasProducer;
        CreationExtras extras;
        if (producer != null) {
            extras = (CreationExtras)producer.invoke();
            if (extras != null) {
                return extras;
            }
        }
        extras = this.activity.getDefaultViewModelCreationExtras();
        return extras;
    }
}
