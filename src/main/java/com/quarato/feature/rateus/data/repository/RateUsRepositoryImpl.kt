/*
 * Implements RateUsRepository by forwarding reads and writes to RatePrefDataSource and by asking
 * DaysSinceUpdateDataSource for the days since the last update. No setter takes an argument: the
 * two time setters stamp the current value from currentTimeProvider, and the two flag setters only
 * ever write true, so nothing here clears a flag once it is set.
 */
package com.quarato.feature.rateus.data.repository

import com.quarato.feature.rateus.data.source.local.DaysSinceUpdateDataSource
import com.quarato.feature.rateus.data.source.local.RatePrefDataSource
import rateus.RateUsRepository
import java.util.Date

class RateUsRepositoryImpl(
  private val updateDataSource: DaysSinceUpdateDataSource,
  private val prefDataSource: RatePrefDataSource,
  private val currentTimeProvider: () -> Long = {
    System.currentTimeMillis()
  }
): RateUsRepository {
  override fun setLatestRatedTime(): Unit = with(prefDataSource) {
    latestRatedTime = Date(currentTimeProvider())
  }

  override fun getDialogDisplayTime(): Date = with(prefDataSource) {
    dialogDisplayTime
  }

  override fun setDialogDisplayTime(): Unit = with(prefDataSource) {
    dialogDisplayTime = Date(currentTimeProvider())
  }

  override fun getDaysSinceLatestRated(): Int = with(prefDataSource) {
    daysSinceLatestRated
  }

  override fun hasRatedFromReport(): Boolean = with(prefDataSource) {
    hasRatedFromReport
  }

  override fun setRateDialogShown(): Unit = with(prefDataSource) {
    isRateDialogShown = true
  }

  // The data source is itself a function, so calling it computes the whole-day difference on each
  // read.
  override fun getDaysSinceUpdate(): Int = updateDataSource()

  override fun isRateDialogShown(): Boolean = with(prefDataSource) {
    isRateDialogShown
  }

  override fun setHasRatedFromReport(): Unit = with(prefDataSource) {
    hasRatedFromReport = true
  }
}
