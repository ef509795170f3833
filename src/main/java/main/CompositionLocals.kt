/*
 * Declares LocalAppState; screens without a provider read showAds as true.
 */
@file:JvmName("CompositionLocals")

package main

import androidx.compose.runtime.staticCompositionLocalOf

val LocalAppState = staticCompositionLocalOf { AppStateHolder(showAds = true) }
