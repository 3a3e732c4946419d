package app.analytics2

import android.content.Context
import common.AppContextHolder

/**
 * The time connected, in seconds, that [ConnectionTagsCollector] counts: when the running connection started (none
 * while disconnected) and the total of the connections before. Kept in the app's preferences, so the total goes on
 * across starts.
 */
object ConnectionTimer {
    private const val START = "start_time"
    private const val TOTAL = "total_time"

    private val prefs get() = AppContextHolder.getContext().getSharedPreferences("connection_timer", Context.MODE_PRIVATE)

    fun startTime(): Long? = prefs.takeIf { it.contains(START) }?.getLong(START, 0L)

    fun setStartTime(seconds: Long?) {
        prefs.edit().apply { if (seconds == null) remove(START) else putLong(START, seconds) }.apply()
    }

    fun totalTime(): Long = prefs.getLong(TOTAL, 0L)

    fun setTotalTime(seconds: Long) {
        prefs.edit().putLong(TOTAL, seconds).apply()
    }
}
