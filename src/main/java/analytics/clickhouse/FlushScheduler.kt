/*
 * Schedules a one-time background flush that runs ClickHouseFlushWorker once the device has a
 * network connection.
 */
package analytics.clickhouse

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.quarato.feature.clickhouse.data.source.ClickHouseFlushWorker

/**
 * Enqueues a WorkManager flush job with network-connected constraint.
 */
internal class FlushScheduler(private val context: Context) {

    /**
     * The request carries the same string as its tag and its unique name.
     */
    fun enqueueFlushWork() {
        val workRequest = OneTimeWorkRequest
            .Builder(ClickHouseFlushWorker::class.java)
            .addTag(WORK_MANAGER_NAME)
            .setConstraints(
                Constraints
                    .Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()

        // KEEP drops this request if work with the same name is still pending or running. Repeated
        // calls therefore leave at most one flush queued.
        WorkManager
            .getInstance(context)
            .enqueueUniqueWork(
                WORK_MANAGER_NAME,
                ExistingWorkPolicy.KEEP,
                workRequest
            )
    }

    companion object {
        private const val WORK_MANAGER_NAME =
            "com.quarato.feature.clickhouseanalytics.CLICKHOUSE_FLUSH_JOB"
    }
}
