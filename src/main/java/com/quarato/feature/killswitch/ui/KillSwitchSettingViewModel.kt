package com.quarato.feature.killswitch.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The kill switch setting's view model: [requestLevel] gives the stored level (the answer to the last request,
 * [KillSwitchSettingActivity.INITIAL_VALUE] until one was pushed); [pushRequest] turns the kill switch on or off.
 */
class KillSwitchSettingViewModel(application: Application) : AndroidViewModel(application) {

    /** A level's answer: [value] tells whether the kill switch is enabled. */
    data class Response(val level: Int) {
        val value: Boolean? get() = level != KillSwitchSettingActivity.INITIAL_VALUE
    }

    private val prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private val level = MutableStateFlow<Response?>(
        Response(prefs.getInt(KEY_LEVEL, KillSwitchSettingActivity.INITIAL_VALUE))
    )

    val requestLevel: StateFlow<Response?> get() = level

    fun pushRequest() {
        val next = if (level.value?.value == true) KillSwitchSettingActivity.INITIAL_VALUE else 1
        prefs.edit().putInt(KEY_LEVEL, next).apply()
        level.value = Response(next)
    }

    private companion object {
        const val PREFS = "kill_switch"
        const val KEY_LEVEL = "level"
    }
}
