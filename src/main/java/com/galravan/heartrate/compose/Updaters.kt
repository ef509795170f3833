// compose/MainContent emits layout nodes through Compose's Updater, a value class whose members
// Java cannot name. This hands on to it.
@file:JvmName("Updaters")

package com.galravan.heartrate.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/** Updater.set: writes value into the node with block when it differs from the last one. */
fun <T, V> set(composer : Composer, value : V, block : T.(V) -> Unit) = Updater<T>(composer).set(value, block)
