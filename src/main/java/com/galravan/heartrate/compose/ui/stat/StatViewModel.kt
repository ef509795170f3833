/*
 * Turns stored heart-rate entries into paged chart data, one page per week or month, with the
 * average, minimum and maximum for the shown page. Entries matching the label filter are averaged
 * per day. countBars then fixes the anchor range and the number of pages, fillChartData fills the
 * selected page's daily values, and computeStats adds that page's statistics from the unaggregated
 * readings. These steps share the anchor and window fields, so countBars must run before
 * fillChartData, and fillChartData before computeStats; the flow chain in init keeps this order.
 * Label, period and page changes from the UI re-run the chain through their state flows.
 */
package com.galravan.heartrate.compose.ui.stat

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.HeartRateEntry
import data.PlanetDatabase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import util.Period
import util.TimeUtils
import chart.ChartItem
import java.util.Calendar
import kotlin.math.roundToInt

class StatViewModel(
    private val repository: PlanetDatabase
) : ViewModel() {

    /**
     * Span from the start of the first entry's week or month to the start of the week or month
     * after the last entry; set by countBars and read by fillChartData.
     */
    private var anchorStart = 0L
    private var anchorEnd   = 0L

    /**
     * Day range of the current page, with windowEnd at the start of its last day; set by
     * fillChartData and read by computeStats.
     */
    private var windowStart = 0L
    private var windowEnd   = 0L

    /**
     * Y-axis bounds copied into each filled page; the first collector in init rounds them outward
     * to tens.
     */
    private var yMin = 50
    private var yMax = 120

    /**
     * Holds one item per bar or page, and a single empty item until the first count replaces the
     * list.
     */
    val chartItems = mutableStateListOf(ChartItem())

    private val periodState = MutableStateFlow(Period.WEEK)
    val period: StateFlow<Period> = periodState.asStateFlow()

    private val entriesState = MutableStateFlow<List<HeartRateEntry>>(emptyList())
    val entries: StateFlow<List<HeartRateEntry>> = entriesState.asStateFlow()

    /**
     * Selected page; changing it refills only that page, without recounting pages.
     */
    private val pageIndexState = MutableStateFlow(0)

    private val labelState = MutableStateFlow("")
    val label: StateFlow<String> = labelState.asStateFlow()

    // Entradas sem rótulo ou cujo rótulo contém o texto pesquisado
    private val filteredEntries: StateFlow<List<HeartRateEntry>> = combine(
        repository.allEntries().distinctUntilChanged(),
        labelState
    ) { list, query ->
        list.filter { it.label?.contains(query) ?: true }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    init {
        viewModelScope.launch {
            // Bounds come from all entries, ignoring the label filter; a null bpm counts as 0, and
            // an empty list falls back to 120 and 50.
            repository.allEntries().distinctUntilChanged().collect { data ->
                yMax = data.maxOfOrNull { it.bpm?: 0 }?: 120
                yMin = data.minOfOrNull { it.bpm?: 0 }?: 50
                // Rounds outward to the next ten: a max of 137 gives (13 + 1) * 10 = 140 and a min
                // of 58 gives (5 - 1) * 10 = 40; a value already on a ten still moves, so 120
                // becomes 130.
                yMax = (yMax / 10 + 1) * 10
                yMin = (yMin / 10 - 1) * 10
            }
        }
        viewModelScope.launch {
            // Mirrors repository.entries() unchanged for observers of entries; the chart chain
            // does not read it.
            repository.entries().collect {
                entriesState.value = it
            }
        }
        viewModelScope.launch {
            combine(
                filteredEntries.map { list ->
                    aggregateByDay(list)
                }.combine(periodState) { aggrEntries, period ->
                    val count = countBars(aggrEntries, period)
                    // Resets the list to count empty items whenever the data or period changes, so
                    // pages from an earlier count never linger.
                    chartItems.clear()
                    chartItems.addAll(List(count) { ChartItem() })
                    aggrEntries // Passa adiante a lista agregada
                },
                pageIndexState
            ) { aggrEntries, pageIndex ->
                fillChartData(pageIndex, aggrEntries, periodState.value)
                computeStats(filteredEntries.value, pageIndex)
            }.collect {}
        }
    }

    /**
     * Expects data that is sorted ascending and non-empty, which aggregateByDay ensures, and
     * records the anchors as a side effect. Example for WEEK with Sunday as the locale's first
     * day: a first entry on Wednesday of week one and a last entry on Tuesday of week two give
     * anchors two weeks apart, so 14 / 7 = 2 bars. A period other than WEEK or MONTH returns 0.
     */
    private fun countBars(data: List<HeartRateEntry>, period: Period): Int {
        val size = data.size
        var count = 0
        val first = data[0].timestamp!!
        val last  = data[size - 1].timestamp!!
        val from = Calendar.getInstance()
        val to = Calendar.getInstance()
        if (period == Period.WEEK) {

            from.timeInMillis = first
            // Moves back to the first day of the locale's week and keeps the time of day, which is
            // midnight for day-aggregated entries.
            from.set(Calendar.DAY_OF_WEEK, from.firstDayOfWeek)
            anchorStart = from.timeInMillis

            to.timeInMillis = last
            to.set(Calendar.DAY_OF_WEEK, to.firstDayOfWeek)
            // Steps to the start of the following week so that the last entry's week is counted
            // whole.
            to.add(Calendar.DAY_OF_MONTH, 7)
            anchorEnd = to.timeInMillis

            val totalDays  = TimeUtils.daysBetween(anchorStart, anchorEnd)
            count = totalDays / 7
        }
        if (period == Period.MONTH) {
            from.timeInMillis = first
            from.set(Calendar.DAY_OF_MONTH, 1)
            anchorStart = from.timeInMillis

            to.timeInMillis = last
            to.set(Calendar.DAY_OF_MONTH, 1)
            to.add(Calendar.MONTH, 1)
            anchorEnd = to.timeInMillis

            val totalDays = TimeUtils.daysBetween(anchorStart, anchorEnd)
            // One bar per month. For example, Jan 1 to Mar 1 gives 2 bars.
            count = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 +
                to.get(Calendar.MONTH) - from.get(Calendar.MONTH)
        }
        return count
    }

    /**
     * Fills the page at index with one value per day of its window; days with no entry stay 0f but
     * still get their time.
     */
    private fun fillChartData(index: Int, data: List<HeartRateEntry>, period: Period) {
        when (period) {
            Period.WEEK -> {
                // Page index covers days index*7 to index*7+6 after anchorStart; for index 2 that
                // is days 14 to 20.
                windowStart = TimeUtils.addDays(anchorStart,  index* 7)
                windowEnd   = TimeUtils.addDays(anchorStart, (index + 1) * 7 - 1)
            }
            Period.MONTH -> {
                // Takes the month that lies index months after anchorStart, then goes to the next
                // month's first day and back one day to reach that month's last day, for example
                // Feb 1 to Feb 28 in a non-leap year.
                val c = Calendar.getInstance()
                c.timeInMillis = anchorStart
                c.add(Calendar.MONTH, index)
                windowStart = c.timeInMillis
                c.add(Calendar.MONTH, 1)
                c.add(Calendar.DAY_OF_MONTH, -1)
                windowEnd = c.timeInMillis
            }
            else -> Unit
        }
        // Inclusive day count: 7 for a week and 28 to 31 for a month.
        val totalDays = TimeUtils.daysBetween(windowStart, windowEnd) + 1

        val valuesFloat = MutableList(totalDays) { 0f }
        val times = MutableList<Long?>(totalDays) { null }

        for (i in 0 until totalDays) {
            times[i] = TimeUtils.addDays(windowStart,i)
        }
        data.forEach { entry ->
            val ts = entry.timestamp!!
            // Aggregated timestamps are starts of days, so the inclusive check against windowEnd
            // still takes in the last day, and each day slot gets at most one value.
            if (ts in windowStart..windowEnd) {
                val idx = TimeUtils.daysBetween(windowStart, ts)
                valuesFloat[idx] = entry.bpm!!.toFloat()
            }
        }
        // A page index past the current count is ignored.
        if (index < chartItems.size) {
            val current = chartItems[index]
            chartItems[index] = current.copy(
                values = valuesFloat,
                times = times.map { it ?: 0L },
                windowStart = windowStart,
                windowEnd   = windowEnd,
                yMin = yMin,
                yMax = yMax
            )
        }
    }

    /**
     * Scans the raw readings in the current window for the sum, count, minimum and maximum, with
     * the times of the extremes; on ties the earliest reading in list order is kept.
     */
    private fun computeStats(entries: List<HeartRateEntry>, index: Int) {
        var sumHr = 0
        // The minimum starts at 210, so only a reading below 210 sets minHr and tsMinHr.
        var minHr = 210
        var maxHr = 0
        var samples = 0
        var tsMinHr: Long? = null
        var tsMaxHr: Long? = null
        for (entry in entries) {
            val ts = entry.timestamp!!
            // The window end is the last day's midnight, so that whole day is taken in.
            if (ts in windowStart until TimeUtils.addDays(windowEnd, 1)) {
                val bpm = entry.bpm!!
                sumHr += bpm
                samples++
                if (bpm < minHr) {
                    minHr = bpm
                    tsMinHr = ts
                }
                if (bpm > maxHr) {
                    maxHr = bpm
                    tsMaxHr = ts
                }
            }
        }
        // Integer average, truncated: readings 70, 71 and 72 give 213 / 3 = 71, while 70 and 71
        // give 70.
        val avg = if (samples > 0) sumHr / samples else 0

        // With no readings in the window, min and max show 0 and their times stay null.
        if (samples == 0) {
            minHr = 0
            maxHr = 0
        }
        if (index < chartItems.size) {
            val current = chartItems[index]
            chartItems[index] = current.copy(
                avg     = avg,
                min     = minHr,
                max     = maxHr,
                minTime = tsMinHr,
                maxTime = tsMaxHr
            )
        }
    }

    /**
     * Collapses entries to one per day that holds the day's integer mean bpm, with a null bpm
     * counted as 0 and a null timestamp grouped under 0L. Example: 70 and 75 on one day give 145 /
     * 2 = 72 at that day's start.
     */
    private fun aggregateByDay(entries: List<HeartRateEntry>): MutableList<HeartRateEntry> {
        val BogusDate = Calendar.getInstance().timeInMillis

        // 1) Agrupa por timestamp de início do dia
        val entryGrouped = entries.groupBy { entry ->
            entry.timestamp?.let {
                TimeUtils.startOfDay(it)
            } ?: 0L
        }
        // 2) Para cada grupo, calcula a média e cria um HeartRateEntry com o timestamp
        //    da manhã (início do dia)
        val aggRegatedEntries = entryGrouped.map { (dayStart, entriesOfDay) ->
            val avgBpm = entriesOfDay.sumOf { it.bpm ?: 0 } / entriesOfDay.size
            HeartRateEntry(
                bpm       = avgBpm,
                timestamp = dayStart
            )
        }.toMutableList()

        // 3) Se estiver vazio, adiciona um dummy com a data atual
        if (aggRegatedEntries.isEmpty()) {
            // A placeholder at the start of today keeps the list non-empty, which countBars needs
            // for data[0].
            aggRegatedEntries.add(
                0,
                HeartRateEntry(
                    timestamp = TimeUtils.startOfDay(BogusDate)
                )
            )
        }
        // 4) Ordena por timestamp ascendente
        if (aggRegatedEntries.size < 2) {
            // A single element needs no sort.
            return aggRegatedEntries
        }
        // Ascending order gives countBars its first and last day.
        aggRegatedEntries.sortBy { it.timestamp }
        return aggRegatedEntries
    }
    /**
     * A new label refilters all entries and reruns aggregation, counting and page filling.
     */
    fun setLabel(label: String) {
        labelState.value = label
    }
    /**
     * Refills and recomputes statistics for this page using the existing anchors.
     */
    fun setPageIndex(index: Int) {
        pageIndexState.value = index
    }



    /**
     * index is an ordinal of Period, and one outside its range throws
     * ArrayIndexOutOfBoundsException. A new period recounts the pages and refills the current page
     * index, which is kept as it is.
     */
    fun setPeriod(index: Int) {
        val selected = Period.values()[index]
        periodState.value = selected
    }
}
