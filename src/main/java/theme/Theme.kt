/*
 * Wraps Compose content in a Material 3 theme built from one fixed light color scheme, which sets
 * primary and secondary colors and white content on both.
 */
package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val colors = lightColorScheme(
	primary = Color(0xFFE53935),
	onPrimary = Color.White,
	secondary = Color(0xFF212121),
	onSecondary = Color.White,
)

/** The app's Material theme. */
@Composable
fun AppTheme(content : @Composable () -> Unit) {
	MaterialTheme(colorScheme = colors, content = content)
}
