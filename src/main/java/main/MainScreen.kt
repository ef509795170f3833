/*
 * Lays out one NavHost whose four routes host fragments through AndroidFragment. A preference
 * listener, registered while MainScreen is composed, reports a purchase. The current back-stack
 * entry marks the selected item, and select tells the caller before it navigates. sizeClass
 * decides whether the places sit beside a rail or above a bar.
 */
package main

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.compose.AndroidFragment
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import com.galravan.heartrate.HeartRateFragment
import com.galravan.heartrate.HistoryFragment
import com.galravan.heartrate.MainActivity
import com.galravan.heartrate.RemoveAdsFragment
import com.galravan.heartrate.SettingsFragment
import com.galravan.heartrate.compose.navigation.HistoryDest
import com.galravan.heartrate.compose.navigation.MeasureDest
import com.galravan.heartrate.compose.navigation.MoreDest
import com.galravan.heartrate.compose.navigation.StatDest
import com.galravan.heartrate.stat.StatFragment
import nav.TopLevelDestination

/**
 * The order here is the order of the items in both the rail and the bar.
 */
private val destinations = listOf<TopLevelDestination>(MeasureDest.INSTANCE, HistoryDest.INSTANCE, StatDest.INSTANCE, MoreDest.INSTANCE)

/** The width class (0 compact, 1 medium, 2 expanded) from which a rail replaces the bar. */
private const val EXPANDED = 2

/**
 * The main screen: the four places in a navigation bar (a rail on expanded windows), each hosting
 * its screen. When a purchase turns the showAds preference false, onPurchaseDone is called.
 */
@Composable
fun MainScreen(
	navController : NavHostController,
	sizeClass : Int,
	onPurchaseDone : () -> Unit,
	onDestinationSelected : (TopLevelDestination) -> Unit = {},
) {
	// The listener below is made only once, so it reads the latest onPurchaseDone through this
	// state rather than the first one it captured.
	val purchaseDone by rememberUpdatedState(onPurchaseDone)
	DisposableEffect(Unit) {
		// Only a change of showAds to false calls it. A change to true does nothing, and neither
		// does a removed key, which reads as the default true.
		val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
			if (key == "showAds" && !prefs.getBoolean(key, true)) purchaseDone()
		}
		MainActivity.prefs.registerOnSharedPreferenceChangeListener(listener)
		onDispose { MainActivity.prefs.unregisterOnSharedPreferenceChangeListener(listener) }
	}
	// This is null until the NavHost sets its graph, and no item shows as selected meanwhile.
	val current = navController.currentBackStackEntryAsState().value?.destination
	val select = { destination : TopLevelDestination ->
		onDestinationSelected(destination)
		navController.navigate(destination) {
			// Together with the next two lines, this keeps at most the start place under the
			// selected one. A repeat press adds no copy, and each place's saved state returns when
			// it is selected again.
			popUpTo(navController.graph.findStartDestination().id) { saveState = true }
			launchSingleTop = true
			restoreState = true
		}
	}
	// Both layouts share this, so whichever branch is taken composes the one NavHost, and the
	// caller's modifier decides the space it takes.
	val places = @Composable { modifier : Modifier ->
		NavHost(navController, startDestination = MeasureDest.INSTANCE, modifier = modifier) {
			composable<MeasureDest> { AndroidFragment<HeartRateFragment>(Modifier.fillMaxSize()) }
			composable<HistoryDest> { AndroidFragment<HistoryFragment>(Modifier.fillMaxSize()) }
			composable<StatDest> { AndroidFragment<StatFragment>(Modifier.fillMaxSize()) }
			// The More place stacks settings over remove-ads, each with weight 1, so each takes
			// half the height.
			composable<MoreDest> {
				Column(Modifier.fillMaxSize()) {
					AndroidFragment<SettingsFragment>(Modifier.weight(1f))
					AndroidFragment<RemoveAdsFragment>(Modifier.weight(1f))
				}
			}
		}
	}
	// Only 2 gives the rail; 0, 1 and any other value fall to the bar.
	if (sizeClass == EXPANDED) {
		Row(Modifier.fillMaxSize()) {
			NavigationRail {
				destinations.forEach { destination ->
					NavigationRailItem(
						selected = current?.hasRoute(destination::class) == true,
						onClick = { select(destination) },
						icon = { Icon(painterResource(destination.icon), contentDescription = null) },
						label = { Text(stringResource(destination.label)) },
					)
				}
			}
			// Weight 1 gives the places all the width left beside the rail.
			places(Modifier.weight(1f))
		}
	} else {
		Column(Modifier.fillMaxSize()) {
			places(Modifier.weight(1f))
			NavigationBar {
				destinations.forEach { destination ->
					NavigationBarItem(
						selected = current?.hasRoute(destination::class) == true,
						onClick = { select(destination) },
						icon = { Icon(painterResource(destination.icon), contentDescription = null) },
						label = { Text(stringResource(destination.label)) },
					)
				}
			}
		}
	}
}
