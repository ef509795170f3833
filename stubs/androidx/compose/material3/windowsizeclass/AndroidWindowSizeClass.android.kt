// Stand-in for material3-window-size-class (not served here): the width class of the window,
// worked out from the configuration's width in dp as that library does.
package androidx.compose.material3.windowsizeclass

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/** A window's size class; its width class is 0 compact, 1 medium, 2 expanded. */
class WindowSizeClass(val widthSizeClass : Int)

@Composable
fun calculateWindowSizeClass(activity : Activity) : WindowSizeClass {
	val width = LocalConfiguration.current.screenWidthDp
	return WindowSizeClass(if (width < 600) 0 else if (width < 840) 1 else 2)
}
