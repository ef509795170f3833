// Adapter (not the library itself): compose/MainActivity calls activity-compose's
// ComponentActivity.setContent in its default-argument form, which Java cannot name. This hands on to it.
@file:JvmName("a_2")

package c

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext

fun b(activity : ComponentActivity, parent : CompositionContext?, content : @Composable () -> Unit, mask : Int, marker : Any?) {
	activity.setContent(if (mask and 1 != 0) null else parent, content)
}
