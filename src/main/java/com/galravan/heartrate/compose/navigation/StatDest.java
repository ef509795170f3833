/*
 * A serializable singleton that implements TopLevelDestination and returns a fixed drawable id for
 * its icon and a string id for its label. Its serializer is an ObjectSerializer bound to INSTANCE,
 * built on the first request and held in a PUBLICATION lazy after that. The serial name is the
 * class name written out in full, so moving or renaming the class changes it.
 */
package com.galravan.heartrate.compose.navigation;

import androidx.annotation.Keep;

import com.galravan.heartrate.R;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import java.lang.annotation.Annotation;

import kotlinx.serialization.internal.ObjectSerializer;

import nav.TopLevelDestination;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

@Serializable
@Keep
public final class StatDest implements TopLevelDestination {
    public static final StatDest INSTANCE = new StatDest();
    /**
     * Both ids are set once at class initialization and returned unchanged by the two getters.
     */
    private static final int icon = R.drawable.rounded_equalizer_24;
    private static final int label = R.string.stats;
    public static final int $stable = 0;
    private static final Lazy cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public int getLabel() {
        return label;
    }

    private static final KSerializer createSerializer() {
        return new ObjectSerializer("com.galravan.heartrate.compose.navigation.StatDest", INSTANCE, new Annotation[0]);
    }

    private final KSerializer getCachedSerializer() {
        return (KSerializer)(cachedSerializerDelegate.getValue());
    }

    private StatDest() {
    }

    public final KSerializer serializer() {
        return getCachedSerializer();
    }
}
