// Adapter (not the library itself): compose/MainContent emits layout nodes through Compose's
// Updater, a value class whose members Java cannot name. These hand on to it.
@file:JvmName("e4_2")

package z0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/** Updater(composer): a value class over the composer itself, so the composer stands for it. */
fun a(composer : Composer) : Composer = composer

/** Updater.set: writes value into the node with block when it differs from the last one. */
fun <T, V> c(composer : Composer, value : V, block : T.(V) -> Unit) = Updater<T>(composer).set(value, block)
