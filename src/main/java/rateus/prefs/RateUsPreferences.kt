/*
 * Stores rate-us bookkeeping in a private SharedPreferences file named after the package. It keeps
 * a flag for rating from a report and two instants saved as epoch milliseconds. The day counters
 * subtract a stored instant from the injectable time provider, so tests can fix the current time.
 * A timestamp that was never written reads as Instant.DISTANT_PAST.
 */
package rateus.prefs

import android.content.Context
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

class RateUsPreferences(
    context: Context,
    private val currentTimeProvider: () -> Instant = DefaultTimeProvider
) {
    private val preferences = context.getSharedPreferences(
        "${context.packageName}.rate_us_preferences",
        Context.MODE_PRIVATE
    )

    fun hasRatedFromReport(): Boolean =
        preferences.getBoolean(KEY_HAS_RATED_FROM_REPORT, false)

    fun setHasRatedFromReport(value: Boolean) {
        // apply() writes to disk in the background, but reads in the same process see the new
        // value at once.
        preferences
            .edit()
            .putBoolean(KEY_HAS_RATED_FROM_REPORT, value)
            .apply()
    }

    fun getLatestRatedTime(): Instant =
        readInstant(KEY_LATEST_RATED_TIME)

    fun setLatestRatedTime(value: Instant) {
        preferences
            .edit()
            .putLong(KEY_LATEST_RATED_TIME, value.toEpochMilliseconds())
            .apply()
    }

    /**
     * The result is rounded down to whole days, so an instant 3.5 days ago gives 3, and an instant
     * in the future gives a negative count.
     */
    fun getDaysSinceLatestRated(): Int =
        (currentTimeProvider() - getLatestRatedTime())
            .inWholeDays
            .toInt()

    fun getLastPlayInAppReviewAttemptTime(): Instant =
        readInstant(KEY_LAST_PLAY_IN_APP_REVIEW_ATTEMPT_TIME)

    fun setLastPlayInAppReviewAttemptTime(value: Instant) {
        preferences
            .edit()
            .putLong(KEY_LAST_PLAY_IN_APP_REVIEW_ATTEMPT_TIME, value.toEpochMilliseconds())
            .apply()
    }

    /**
     * Counted the same way as getDaysSinceLatestRated, against the last review attempt time.
     */
    fun getDaysSinceLastAttempt(): Int =
        (currentTimeProvider() - getLastPlayInAppReviewAttemptTime())
            .inWholeDays
            .toInt()

    // A missing value is returned as DISTANT_PAST itself, since converting its
    // milliseconds back would not give the same instant
    private fun readInstant(key: String): Instant {
        val millis = preferences.getLong(key, Instant.DISTANT_PAST.toEpochMilliseconds())
        if (millis == Instant.DISTANT_PAST.toEpochMilliseconds()) {
            return Instant.DISTANT_PAST
        }
        return Instant.fromEpochMilliseconds(millis)
    }

    /**
     * A singleton object, so every instance that uses the default shares one provider.
     */
    private object DefaultTimeProvider : () -> Instant {
        override fun invoke() = Clock.System.now()
    }

    companion object {
        /**
         * These key strings name the stored values, so renaming one loses what was saved under the
         * old name.
         */
        private const val KEY_HAS_RATED_FROM_REPORT = "hasRatedFromReport"
        private const val KEY_LATEST_RATED_TIME = "latestRatedTime"
        private const val KEY_LAST_PLAY_IN_APP_REVIEW_ATTEMPT_TIME = "lastPlayInAppReviewAttemptTime"
    }
}
