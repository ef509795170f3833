/*
 * Fills the whole screen with the theme's primary colour and centres the app name on it.
 */
package splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galravan.heartrate.R

/** The app's name on its colour while it starts. */
@Composable
fun SplashScreen() {
	Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.primary), contentAlignment = Alignment.Center) {
		// onPrimary is the theme colour meant for content on primary, so the name stays readable
		// whatever the theme.
		Text(stringResource(R.string.app_name), color = MaterialTheme.colorScheme.onPrimary,
			style = MaterialTheme.typography.headlineMedium)
	}
}
