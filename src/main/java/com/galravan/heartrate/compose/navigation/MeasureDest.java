package com.galravan.heartrate.compose.navigation;

import androidx.annotation.Keep;

import app.Drawables;
import app.Strings;

import fh.b_2;
import fh.i_2;

import java.lang.annotation.Annotation;

import jh.r1_2;

import nav.TopLevelDestination;

import tf.j_2;
import tf.m_2;

@i_2
@Keep
public final class MeasureDest implements TopLevelDestination {
    /**
     * Keep INSTANCE above cachedSerializerDelegate, because createSerializer reads it and would
     * see null if it were declared later.
     */
    public static final MeasureDest INSTANCE = new MeasureDest();
    /**
     * The icon and label resource ids are fixed when the class loads, so each getter always
     * returns the same value.
     */
    private static final int icon = Drawables.rounded_fingerprint_24;
    private static final int label = Strings.measure;
    public static final int $stable = 0;
    private static final tf.i_2 cachedSerializerDelegate = j_2.b(m_2.PUBLICATION, () -> createSerializer());

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public int getLabel() {
        return label;
    }

    private static final b_2 createSerializer() {
        // The name string repeats the full class name and will not follow a rename or move.
        return new r1_2("com.galravan.heartrate.compose.navigation.MeasureDest", INSTANCE, new Annotation[0]);
    }

    private final b_2 getCachedSerializer() {
        return (b_2)(cachedSerializerDelegate.getValue());
    }

    private MeasureDest() {
    }

    public final b_2 serializer() {
        return getCachedSerializer();
    }
}
