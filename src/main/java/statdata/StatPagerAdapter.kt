package statdata

import androidx.fragment.app.Fragment
import com.galravan.heartrate.StatsFragment2

/**
 * The statistics pages of StatData: StatsFragment2's pages, one per week or month.
 */
class StatPagerAdapter(fragment : Fragment, val data : StatData) : StatsFragment2.StatsPagerAdapter(fragment)
