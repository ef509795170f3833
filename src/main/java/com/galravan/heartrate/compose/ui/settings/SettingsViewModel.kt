/*
 * Backs a settings screen by mirroring user preferences into Compose state. Each update function
 * first sets the observable field and then writes the preference. Some fields are range-checked,
 * so a value can be shown on screen without being persisted. Database sync runs in viewModelScope,
 * and cache clearing is passed to Utilities.
 */
package com.galravan.heartrate.compose.ui.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.PlanetDatabase
import data.UserPreferences
import kotlinx.coroutines.launch
import rates.sampleRateIndex
import util.Utilities

class SettingsViewModel(
    private val pref: UserPreferences,
    val db: PlanetDatabase,
    val utils: Utilities
) : ViewModel() {

    var birthYear by mutableStateOf<Int?>(pref.birthYear)
        private set

    var weight by mutableStateOf<Int?>(pref.weight)
        private set

    /**
     * Unlike the other fields this setter is public, and assigning it directly updates neither the
     * index nor the preference; updateSampleRate does both.
     */
    var sampleRate by mutableIntStateOf(pref.sampleRate)

    /**
     * The index is derived from the rate at construction and derived again in updateSampleRate.
     */
    var sampleRateIndex by mutableIntStateOf(sampleRateIndex(sampleRate))
        private set

    var vibrationEnabled by mutableStateOf(pref.isVibrationEnabled)
        private set

    var autoStart by mutableStateOf(pref.isAutoStart)
        private set

    var maxDuration by mutableStateOf<Int?>(pref.maxDuration)
        private set

    var sensorEnabled by mutableStateOf(pref.isSensorEnabled)
        private set

    var soundEnabled by mutableStateOf(pref.isSoundEnabled)
        private set

    /**
     * The shown value always changes, but it is persisted only when strictly between 10 and 400,
     * so null or 5 leaves the stored weight unchanged.
     */
    fun updateWeight(value: Int?){
        weight = value
        if(weight != null && weight!! > 10 && weight!! < 400)
            pref.weight = weight!!
    }

    /**
     * Only years from 1901 to 2019 are persisted; the field still shows whatever was entered.
     */
    fun updateBirthYear(value: Int?){
        birthYear = value
        if(birthYear != null && birthYear!! > 1900 && birthYear!! < 2020){
            pref.birthYear = birthYear!!
        }
    }

    fun updateSampleRate(rate : Int){
        sampleRate = rate
        sampleRateIndex = sampleRateIndex(sampleRate)
        pref.sampleRate = rate
    }

    /**
     * The sync is cancelled along with viewModelScope when this view model is cleared.
     */
    fun syncDatabase(){
        viewModelScope.launch {
            utils.sync(db)
        }
    }

    fun clearCache(){
        utils.clear("")
    }

    fun updateSound(value:Boolean){
        soundEnabled = value
        pref.isSoundEnabled = value
    }

    /**
     * The stored value is never below 10: null stores 10, 7 stores 10 and 45 stores 45, while the
     * field keeps the entered value.
     */
    fun updateMaxDuration(value: Int?){
        maxDuration = value
        if (maxDuration != null){
            if(maxDuration!! < 10) pref.maxDuration = 10 else pref.maxDuration = maxDuration!!
        } else {
            pref.maxDuration = 10
        }
    }

    fun updateAutoStart(value: Boolean){
        autoStart = value
        pref.isAutoStart = value
    }

    fun updateVibration(value:Boolean){
        vibrationEnabled = value
        pref.isVibrationEnabled = value
    }

    fun updateSensor(value:Boolean){
        sensorEnabled = value
        pref.isSensorEnabled = value
    }
}
