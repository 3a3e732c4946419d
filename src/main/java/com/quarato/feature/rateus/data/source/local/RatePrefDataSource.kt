/*
 * Keeps rate-prompt state in a private SharedPreferences file whose name starts with the package
 * name: two boolean flags that default to false, and two timestamps stored as epoch milliseconds.
 * Every setter writes with apply(), so the new value can be read back at once while the disk write
 * happens in the background.
 */
package com.quarato.feature.rateus.data.source.local

import android.content.Context
import android.content.SharedPreferences
import java.util.Date
import java.util.concurrent.TimeUnit

class RatePrefDataSource(
  context: Context,
  private val currentTimeProvider: () -> Long = {
    System.currentTimeMillis()
  }
) {
  private val preferences: SharedPreferences =
    context.getSharedPreferences("${context.packageName}.$FILENAME", Context.MODE_PRIVATE)

  // Truncated to whole days; when no rated time was stored, getTimeFrom returns now, so this reads
  // 0.
  val daysSinceLatestRated: Int
    get() {
      val show = currentTimeProvider() - latestRatedTime.time
      return TimeUnit.MILLISECONDS.toDays(show).toInt()
    }

  var isRateDialogShown: Boolean
    get() = preferences.getBoolean(KEY_DIALOG, false)
    set(value) {
      preferences
        .edit()
        .putBoolean(KEY_DIALOG, value)
        .apply()
    }

  // Before any display time is stored this reads as the current time, not as an epoch-zero date.
  var dialogDisplayTime: Date
    get() = getTimeFrom(KEY_DIALOG_DISPLAY_TIME)
    set(value) {
      preferences
        .edit()
        .putLong(KEY_DIALOG_DISPLAY_TIME, value.time)
        .apply()
    }

  var latestRatedTime: Date
    get() = getTimeFrom(KEY_LATEST_RATE_TIME)
    set(value) {
      preferences
        .edit()
        .putLong(KEY_LATEST_RATE_TIME, value.time)
        .apply()
    }

  var hasRatedFromReport: Boolean
    get() = preferences.getBoolean(KEY_HAS_RATED_VIA_REPORT, false)
    set(value) {
      preferences
        .edit()
        .putBoolean(KEY_HAS_RATED_VIA_REPORT, value)
        .apply()
    }

  // Falls back to the current time when nothing has been stored yet
  private fun getTimeFrom(key: String): Date {
    val latestRatedTime = preferences.getLong(key, 0)
    // Zero or a negative stored value is treated as unset, so it falls back the same way.
    return if (latestRatedTime > 0) {
      Date(latestRatedTime)
    } else {
      Date(currentTimeProvider())
    }
  }

  private companion object {
    private const val FILENAME = "rate_us_preferences"

    private const val KEY_DIALOG = "rateDialogShown"
    private const val KEY_DIALOG_DISPLAY_TIME = "dialogDisplayTime"
    private const val KEY_LATEST_RATE_TIME = "latestRatedTime"
    private const val KEY_HAS_RATED_VIA_REPORT = "hasRatedFromReport"
  }
}
