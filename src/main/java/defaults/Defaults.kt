package defaults

import androidx.work.PeriodicWorkRequest
import java.util.concurrent.TimeUnit

/** Default values of the metrics settings. */
object Defaults {
    /** The shortest interval WorkManager runs a periodic job at (15 minutes). */
    fun flushIntervalInMinutes(): Long = TimeUnit.MILLISECONDS.toMinutes(PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS)
}
