/*
 * Callable that counts whole days between now and Clock.updateTime(); toDays truncates, so 47
 * hours gives 1.
 */
package com.quarato.feature.rateus.data.source.local

import appinfo.Clock
import java.util.concurrent.TimeUnit

class DaysSinceUpdateDataSource(
  private val provider: Clock,
  private val currentTimeProvider: () -> Long = {
    System.currentTimeMillis()
  }
) : () -> Int {
  override fun invoke(): Int {
    val diff = TimeUnit.MILLISECONDS.toDays(currentTimeProvider() - provider.updateTime())
    return diff.toInt()
  }
}
