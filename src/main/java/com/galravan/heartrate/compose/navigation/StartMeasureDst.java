/*
 * A serializable singleton with no fields. Its serializer is an ObjectSerializer over INSTANCE, so
 * decoding yields that same object every time. It is created lazily on the first serializer() call
 * and reused after that; in PUBLICATION mode, concurrent first calls may create several, but only
 * the first stored value is returned.
 */
package com.galravan.heartrate.compose.navigation;

import androidx.annotation.Keep;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import java.lang.annotation.Annotation;

import kotlinx.serialization.internal.ObjectSerializer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

@Serializable
@Keep
public final class StartMeasureDst {
    public static final StartMeasureDst INSTANCE = new StartMeasureDst();
    public static final int $stable = 0;
    private static final Lazy cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    private static final KSerializer createSerializer() {
        return new ObjectSerializer("com.galravan.heartrate.compose.navigation.StartMeasureDst", INSTANCE, new Annotation[0]);
    }

    private final KSerializer getCachedSerializer() {
        return (KSerializer)(cachedSerializerDelegate.getValue());
    }

    private StartMeasureDst() {
    }

    /**
     * Returns the cached serializer; its serial name is the full class name written as a string.
     */
    public final KSerializer serializer() {
        return getCachedSerializer();
    }
}
