package statdata

import android.app.Activity
import androidx.core.content.ContextCompat
import com.galravan.heartrate.ExerciseDatabase
import com.galravan.heartrate.R
import com.galravan.heartrate.StatsFragment2

/**
 * The statistics pager's state, kept where StatsFragment2 keeps it, so that the pages
 * (StatsFragment2.ChartPageFragment) read it as they do for that screen: the period in days (7 or
 * 28), the selected label, the daily readings and the range they span.
 */
class StatData(val db : ExerciseDatabase) {

	var days : Int
		get() = StatsFragment2.period
		set(value) {
			StatsFragment2.period = value
		}

	var selectedPlanet : String?
		get() = StatsFragment2.selectedLabel
		set(value) {
			StatsFragment2.selectedLabel = value
		}

	var activeColor = 0
	var inactiveColor = 0

	fun initialize(activity : Activity, allLabel : String) {
		StatsFragment2.allLabel = allLabel
		selectedPlanet = allLabel
		StatsFragment2.screenWidth = activity.resources.displayMetrics.widthPixels
		activeColor = ContextCompat.getColor(activity, R.color.secondary)
		inactiveColor = ContextCompat.getColor(activity, R.color.secondary_white)
		StatsFragment2.secondaryWhiteColor = inactiveColor
		StatsFragment2.secondaryTransparentColor = ContextCompat.getColor(activity, R.color.secondary_transparent)
	}

	/** Reads the daily averages of the selected label for the period. */
	suspend fun load() {
		StatsFragment2.loadReadings()
	}

	/** Works out the pages and the bar range from what load read. */
	fun refresh() {
		StatsFragment2.computeBounds()
	}
}
