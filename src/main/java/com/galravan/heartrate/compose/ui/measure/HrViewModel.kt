/*
 * Holds the state of a heart-rate measurement screen and links it to stored measurements and user
 * preferences. On creation it follows the measurement stream into measureState and decides whether
 * to raise the reminder dialog. While measuring, the screen calls startRecording, then keeps
 * feeding updatePlot, setPulse, setSignal and updatePulseState, and finally calls saveMeasurement
 * to store uiState together with the last raw signal. The warning and dialog flags are Compose
 * state, and several of their setters also write preferences.
 */
package com.galravan.heartrate.compose.ui.measure

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.PlanetDatabase
import data.UserPreferences
import data.filterSignal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pulse.PulseState
import pulse.ReadingAnalyzer
import result.MeasureMapper
import result.MeasureResult
import signal.SignalProcessor
import state.MeasureState
import state.toEntity
import state.toSnapshot
import status.MeasureStatus
import util.PlotData
import util.PlotScale
import util.PulseRange

class HrViewModel(
    private val hrRepository: PlanetDatabase,
    private val pref: UserPreferences
) : ViewModel() {

    // ===== STATE =====
    private var lastSignal: FloatArray? = null
    /**
     * The countdown starts at the preferred maximum duration times 1000, so 30 gives 30000.
     */
    private val uiState = MutableStateFlow(
        MeasureState(
            countdownRemaining = pref.maxDuration * 1000
        )
    )
    val uiStateFlow = uiState.asStateFlow()

    /**
     * Starts as 150 zeros so the chart has a full-width flat line before the first frame arrives.
     */
    private val plotFlow = MutableStateFlow<List<Float>>(List(150) { 0f })
    var plotState = plotFlow.asStateFlow()
        private set

    private val signalFlow = MutableStateFlow<FloatArray>(floatArrayOf())
    var signalState = signalFlow.asStateFlow()
        private set

    /**
     * Computed once from birth year and gender, so later preference changes are not seen by this
     * instance.
     */
    private val plotScale = PlotScale.scale(pref.birthYear, pref.gender)

    // ===== INTERNAL =====
    private var plotBuffer = FloatArray(150)
    /**
     * Time of the last buffer rebuild, used to throttle updatePlot.
     */
    private var lastPlotTime: Long = 0

    // ===== DATA =====
    private val measureFlow = MutableStateFlow(MeasureResult())
    val measureState = measureFlow.asStateFlow()

    private val pulseFlow = MutableStateFlow(PulseState())
    val pulseState = pulseFlow.asStateFlow()

    // ===== UI FLAGS =====
    private val showWarning = mutableStateOf(pref.warningSeen)
    private val showDialog = mutableStateOf(false)

    init {
        viewModelScope.launch {
            // Each emitted entity replaces measureState, so the screen always shows the latest
            // stored data.
            hrRepository.observeMeasurements().collect { entity ->
                measureFlow.value = MeasureMapper.map(entity)
            }
        }
        viewModelScope.launch {
            // The dialog appears only when the reminder is enabled and the stored count has
            // reached the threshold; with threshold 5, five stored rows show it and four do not.
            val count = hrRepository.countMeasurements()

            val shouldShow = pref.isReminderEnabled &&
                    count >= pref.reminderThreshold

            if (shouldShow) {
                setShowDialog(true)
            }
        }
    }

    fun setNoFingerState() {
        uiState.update { s ->
            s.copy(status = MeasureStatus.NoFinger)
        }
    }

    fun startRecording() {
        uiState.update { s ->
            s.copy(
                pulse = 0,
                pulseRange = null,
                samples = PlotData.empty(),
                status = MeasureStatus.Recording
            )
        }
    }

    fun updatePlot(origPlotVector: FloatArray) {

        // The buffer is rebuilt at most once every 30 ms, and in between the previous smoothed
        // buffer is published again. Elements 150 to 299 of the input are copied, so the input
        // needs at least 300 values.
        if ((System.currentTimeMillis() - lastPlotTime) > 30) {
            lastPlotTime = System.currentTimeMillis()
            System.arraycopy(origPlotVector, 150, plotBuffer, 0, 150)
            plotBuffer = SignalProcessor.smooth(plotBuffer)
        }

        plotFlow.value = plotBuffer.toList()
    }

    /**
     * The range is derived from the new pulse and the scale that was fixed at construction.
     */
    fun setPulse(pulse: Int) {
        uiState.update { s ->
            s.copy(
                pulse = pulse,
                pulseRange = PulseRange(pulse, plotScale).compute()
            )
        }
    }

    fun updatePulseState() {
        // The analysis works on a snapshot of the current state, so it sees the pulse and range as
        // they are at call time.
        val snapshot = uiState.value.toSnapshot()
        val scale = plotScale
        pulseFlow.value = ReadingAnalyzer.analyze(snapshot, scale)
    }

    fun setShowWarning(value : Boolean) {
        showWarning.value = value
    }

    fun setShowDialog(value : Boolean) {
        showDialog.value = value
    }

    fun setNote(note : String) {
        uiState.update { oldState ->
            oldState.copy(note = note)
        }
    }

    fun isShowWarning(): Boolean {
        return showWarning.value
    }

    fun isShowDialog(): Boolean {
        return showDialog.value
    }

    /**
     * With the sensor enabled, the entity carries the raw signal from the last setSignal call,
     * which must already have happened. Otherwise an empty list is stored.
     */
    fun saveMeasurement() {
        viewModelScope.launch {
            if(pref.isSensorEnabled){
                hrRepository.insertMeasurement(uiState.value.toEntity(lastSignal!!.toList()))
            } else {
                hrRepository.insertMeasurement(uiState.value.toEntity(listOf()))
            }
        }
    }

    /**
     * Unlike setShowWarning, this also persists the value.
     */
    fun updateWarning(value: Boolean) {
        showWarning.value = value
        pref.warningSeen = value
    }

    /**
     * Raises the threshold by 3, so a threshold of 5 makes the dialog return once 8 measurements
     * exist, checked when a new instance starts.
     */
    fun updateDialog() {
        showDialog.value = false
        pref.reminderThreshold += 3
    }

    /**
     * Only the dialog and the reminder preference change; the warning flag is left as it is.
     */
    fun disableWarning() {
        showDialog.value = false
        pref.isReminderEnabled = false
    }

    /**
     * Closes the dialog and turns the reminder off, like disableWarning, after calling
     * PlotScale.start.
     */
    fun acceptDialog(context: Context) {
        showDialog.value = false
        PlotScale.start(context)
        pref.isReminderEnabled = false
    }

    /**
     * The raw array is kept for saveMeasurement, while observers get the filtered and then
     * normalized copy.
     */
    fun setSignal(sig: FloatArray) {
        lastSignal = sig
        signalFlow.value = SignalProcessor.normalize(filterSignal(sig).toList().toMutableStateList().toFloatArray())
    }

    /**
     * Clears the same fields as startRecording but sets the status back to NoFinger.
     */
    fun resetState() {
        uiState.update { s ->
            s.copy(
                pulse = 0,
                pulseRange = null,
                samples = PlotData.empty(),
                status = MeasureStatus.NoFinger
            )
        }
    }
}
