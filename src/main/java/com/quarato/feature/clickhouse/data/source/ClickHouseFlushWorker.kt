/*
 * Uploads pending analytics events to a ClickHouse HTTP client from inside a WorkManager coroutine
 * job, and provides a factory that builds the worker with its store and client passed in. doWork
 * takes the current event list from the store's flow and posts it. After a successful post it
 * calls insertEvents and reads the list again. The job ends with success once a read comes back
 * empty, and with failure on the first post that does not succeed.
 */
package com.quarato.feature.clickhouse.data.source

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import analytics.clickhouse.AnalyticsStore
import analytics.clickhouse.ClickHouseHttpClient
import kotlinx.coroutines.flow.first
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.logTag

internal class ClickHouseFlushWorker(
    private val dataSource: AnalyticsStore,
    private val remoteSource: ClickHouseHttpClient,
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
    /**
     * Each read takes only the first emission of settingsFlow, so every pass works on a snapshot.
     * A failed post returns Result.failure rather than Result.retry, so WorkManager does not
     * reschedule this run.
     */
    override suspend fun doWork(): Result {
        // Uploads batches until the store has no pending events left
        var events = dataSource.settingsFlow.first()
        while (true) {
            if (events.isNotEmpty()) {
                val postResult = remoteSource.postEvents(events)
                if (postResult.isSuccess) {
                    dataSource.insertEvents(events)
                    events = dataSource.settingsFlow.first()
                } else {
                    return Result.failure()
                }
            } else {
                val level = LogLevel2.DEBUG
                val tags = LogTags.Default
                val message: (LogContext) -> LogMessage = {
                    LogMessage.Text("ClickHouse: no pending events to flush")
                }
                // The message lambda is invoked only after a logger that accepts DEBUG is found,
                // so no LogMessage is built when debug logging is off.
                val logger = Logger.current().takeIf { it.isLoggable(level) }
                if (logger != null) {
                    logger.log(level, tags.invoke(logTag(this)), message(logger.context))
                }
                return Result.success()
            }
        }
    }

    class FlushWorkerFactory(
        private val dataSource: AnalyticsStore,
        private val remoteSource: ClickHouseHttpClient
    ) : WorkerFactory() {
        override fun createWorker(
            appContext: Context,
            workerClassName: String,
            workerParameters: WorkerParameters
        ): ListenableWorker? {
            // Returning null for any other class name lets WorkManager fall back to another
            // factory for that worker.
            if (workerClassName != ClickHouseFlushWorker::class.java.name) return null
            return ClickHouseFlushWorker(
                dataSource,
                remoteSource,
                appContext,
                workerParameters
            )
        }
    }
}
