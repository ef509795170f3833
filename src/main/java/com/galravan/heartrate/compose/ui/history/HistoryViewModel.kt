/*
 * Holds heart-record screen state as read-only StateFlows, each backed by a private mutable flow.
 * On creation it starts two collectors. One filters the repository's record stream by the current
 * label query. The other mirrors the history stream. A record loaded by id becomes the editable
 * draft and seeds the chart state. Note edits change only the draft until reload writes it or
 * delete removes it through the repository.
 */
package com.galravan.heartrate.compose.ui.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bd.HeartRecord
import bd.PlanetDatabase
import bd.UserPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import lc.ChartState
import lc.buildChartState
import nd.RangeCalculator

class HistoryViewModel(
    private val repository: PlanetDatabase,
    pref: UserPreferences
) : ViewModel() {
    /**
     * Computed once at construction, so later preference changes do not alter it.
     */
    val rangeDays = RangeCalculator.calculate(pref.rangeType, pref.rangeValue)

    private val records = MutableStateFlow<List<HeartRecord>>(emptyList())
    val recordsFlow: StateFlow<List<HeartRecord>> = records.asStateFlow()
    private val label = MutableStateFlow("")
    val labelFlow: StateFlow<String> = label.asStateFlow()
    private val history = MutableStateFlow<List<HeartRecord>>(emptyList())
    val historyFlow: StateFlow<List<HeartRecord>> = history.asStateFlow()
    private val draft = MutableStateFlow(HeartRecord())
    val draftFlow: StateFlow<HeartRecord> = draft.asStateFlow()
    private val chartState = MutableStateFlow(ChartState())
    val chartStateFlow: StateFlow<ChartState> = chartState.asStateFlow()

    init {
        viewModelScope.launch {
            // combine re-runs the filter whenever the record list or the label changes; the
            // initial empty label matches every record because contains("") is true.
            repository.records()
                .distinctUntilChanged()
                .combine(label) { items, query ->
                    // Records without a label are always shown.
                    items.filter { item ->
                        val itemLabel = item.label
                        itemLabel == null || itemLabel.contains(query)
                    }
                }
                .collect { items -> records.value = items }
        }
        viewModelScope.launch {
            repository.history().collect { history.value = it }
        }
    }

    fun reload() {
        viewModelScope.launch {
            repository.upsert(draft.value)
        }
    }

    fun save(item: HeartRecord) {
        viewModelScope.launch {
            repository.upsert(item)
        }
    }

    fun setLabel(v: String) {
        label.value = v
    }

    fun loadRecord(id: Int) {
        viewModelScope.launch {
            // The draft is assigned first because the chart is built from draft.value.
            draft.value = repository.getRecord(id)
            chartState.value = buildChartState(draft.value, rangeDays)
        }
    }

    fun delete() {
        viewModelScope.launch {
            // Deletes the current draft, which before any loadRecord is the default HeartRecord().
            repository.delete(draft.value)
        }
    }

    fun updateNote(note: String) {
        // Changes only the in-memory draft.
        draft.update { it.copy(note = note) }
    }
}
