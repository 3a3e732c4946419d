package app.routing2

import app.streaks.StreaksStoreState
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone as Zone
import kotlinx.datetime.toLocalDateTime

object RouteSelector {
    /**
     * Days from left to right, positive when right is later: the 3rd and the 4th of a month give 1, and
     * swapped give -1.
     */
    private fun daysBetween(left: LocalDate, right: LocalDate): Int {
        return right.toEpochDays() - left.toEpochDays()
    }

    private fun dateOf(
        instant: Instant,
        zone: Zone,
    ): LocalDate {
        return instant.toLocalDateTime(zone).date
    }

    private fun daysSinceLastSeen(
        store: StreaksStoreState,
        instant: Instant,
        zone: Zone,
    ): Int {
        // A lastSeen equal to Instant.fromEpochMilliseconds(0) counts as unset.
        val lastSeen = store.streakParams.lastSeen.takeIf { it != Instant.fromEpochMilliseconds(0) }
            ?: return Int.MAX_VALUE
        // Negative gaps clamp to 0. An unset lastSeen yields Int.MAX_VALUE, so any positive count
        // with no lastSeen is exhausted.
        return daysBetween(dateOf(lastSeen, zone), dateOf(instant, zone)).coerceAtLeast(0)
    }

    fun isExhausted(
        store: StreaksStoreState,
        instant: Instant,
        zone: Zone,
    ): Boolean {
        // Exhausted means a streak exists and at least two days lie between lastSeen and
        // instant.
        return store.streakParams.count > 0 && daysSinceLastSeen(store, instant, zone) >= 2
    }

    fun effectiveCount(
        store: StreaksStoreState,
        instant: Instant,
        zone: Zone,
    ): Int {
        // A zero or negative count always reports 0, whatever the dates.
        if (store.streakParams.count <= 0) {
            return 0
        }
        return if (isExhausted(store, instant, zone)) {
            0
        } else {
            store.streakParams.count
        }
    }

    fun advanceTo(
        store: StreaksStoreState,
        instant: Instant,
        zone: Zone,
    ): StreaksStoreState {
        val currentDate = dateOf(instant, zone)
        val latest = store.streakParams.lastSeen.takeIf { it != Instant.fromEpochMilliseconds(0) }?.let {
            dateOf(it, zone)
        }
        // Null when lastSeen is unset, which falls through to a fresh streak of 1.
        val daysSinceLatest = latest?.let { daysBetween(it, currentDate) }
        // Nothing to advance when the current day is not after the latest one.
        if (daysSinceLatest != null && daysSinceLatest <= 0) {
            return store
        }
        // Only a step of exactly one day continues the count; anything else starts over.
        val nextCount = if (store.streakParams.count > 0 && daysSinceLatest == 1) {
            store.streakParams.count + 1
        } else {
            1
        }
        // The stored instant becomes lastSeen for the next call.
        return store.copy(streakParams = store.streakParams.withStreak(nextCount, instant))
    }
}
