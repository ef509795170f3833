/*
 * Composes a full-width, 50 dp AndroidView banner only while LocalAppState's showAds holds. Its
 * factory runs when the view is created: it stores the banner in MainActivity.adView for
 * AdManager, then loads an ad.
 */
package footer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.galravan.heartrate.MainActivity
import com.google.android.gms.ads.AdView
import main.LocalAppState

/** The ad banner, while the ads are shown. */
@Composable
fun Footer() {
	if (LocalAppState.current.showAds) {
		AndroidView(
			factory = { context -> AdView(context).also { MainActivity.adView = it; it.loadAd() } },
			modifier = Modifier.fillMaxWidth().height(50.dp),
		)
	}
}
