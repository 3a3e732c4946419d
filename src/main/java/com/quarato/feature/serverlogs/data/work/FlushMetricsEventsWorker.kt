/*
 * Flushes buffered metrics events as a WorkManager coroutine job. It checks a feature flag and
 * reads one snapshot of the buffered events. It sends the snapshot through the connect log source
 * and removes those events from the buffer only after the send succeeds. A failed send asks
 * WorkManager to retry and leaves the buffer as it was. Each log call builds its message in a
 * lambda that runs only when the current logger accepts that level.
 */
package com.quarato.feature.serverlogs.data.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import buffer.BufferRepository
import connectlog.ConnectLogSource
import kotlinx.coroutines.flow.first
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.LogTagFactory
import logging.Logger
import logging.logSourceOf
import logging.withThrowable
import serverlogs.entity.MetricsEvent
import org.koin.java.KoinJavaComponent.inject
import usecase.IsLogMetricsEventFeatureEnabledUseCase

class FlushMetricsEventsWorker(
    private val connectLogSource: ConnectLogSource,
    private val bufferRepository: BufferRepository,
    private val isLogMetricsEventFeatureEnabledUseCase: IsLogMetricsEventFeatureEnabledUseCase,
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // first() reads just the current flag value. When the flag is off, the job returns
        // success, so nothing is sent and WorkManager does not retry.
        if (!isLogMetricsEventFeatureEnabledUseCase().first()) {
            val level = LogLevel.DEBUG
            val message = { _: LogContext -> LogMessage.Text("Metrics event logging feature is disabled.") }
            // The logger's context is passed to the message lambda, but this message ignores it.
            Logger.current().takeIf { it.isLoggable(level) }?.let { logger ->
                logger.log(level, LogTagFactory.Default(logSourceOf(this)), message(logger.context))
            }
            return Result.success()
        }
        // Only the buffer's current list is taken, so events buffered later wait for a later run.
        val events = bufferRepository.getEvents().first()
        return flushEvents(events)
    }

    private suspend fun flushEvents(events: List<MetricsEvent>): Result {
        // An empty snapshot ends as success without calling send.
        if (events.isEmpty()) {
            val level = LogLevel.DEBUG
            val message = { _: LogContext -> LogMessage.Text("No pending events") }
            Logger.current().takeIf { it.isLoggable(level) }?.let { logger ->
                logger.log(level, LogTagFactory.Default(logSourceOf(this)), message(logger.context))
            }
            return Result.success()
        }

        // send reports failure through its Result rather than by throwing. On failure the worker
        // returns retry, and the next attempt sends the same buffered events again.
        connectLogSource.send(events).exceptionOrNull()?.also { error ->
            val level = LogLevel.ERROR
            val message = withThrowable({ _: LogContext -> "Unable to sent event!" }, error)
            Logger.current().takeIf { it.isLoggable(level) }?.let { logger ->
                logger.log(level, LogTagFactory.Default(logSourceOf(this)), message(logger.context))
            }
            return Result.retry()
        }

        val level = LogLevel.INFO
        val message = { _: LogContext -> LogMessage.Text("${events.size} event(s) sent successfully.") }
        Logger.current().takeIf { it.isLoggable(level) }?.let { logger ->
            logger.log(level, LogTagFactory.Default(logSourceOf(this)), message(logger.context))
        }
        // Removal runs only after a successful send and removes exactly the snapshot that was
        // sent. Events added to the buffer during the send therefore stay for the next run.
        removeSentEvents(events)
        return Result.success()
    }

    private suspend fun removeSentEvents(events: List<MetricsEvent>) {
        // flushEvents never passes an empty list, so this return only matters for other callers.
        if (events.isEmpty()) {
            return
        }

        val level = LogLevel.INFO
        val message = { _: LogContext -> LogMessage.Text("Removing successful event(s) from local source") }
        Logger.current().takeIf { it.isLoggable(level) }?.let { logger ->
            logger.log(level, LogTagFactory.Default(logSourceOf(this)), message(logger.context))
        }
        bufferRepository.removeEvents(events)
        // One INFO line is logged per event after the whole batch has been removed.
        events.forEach { event ->
            val eventLevel = LogLevel.INFO
            val eventMessage = { _: LogContext -> LogMessage.Text("Removed ${event.event}") }
            Logger.current().takeIf { it.isLoggable(eventLevel) }?.let { logger ->
                logger.log(eventLevel, LogTagFactory.Default(logSourceOf(this)), eventMessage(logger.context))
            }
        }
    }

    class Factory(
        private val connectLogSource: ConnectLogSource,
        private val featureEnabledUseCase: IsLogMetricsEventFeatureEnabledUseCase
    ) : WorkerFactory() {
        /**
         * Koin resolves this lazily on first use. The other two dependencies arrive through the
         * constructor.
         */
        private val bufferRepository: BufferRepository by inject(BufferRepository::class.java)

        override fun createWorker(
            appContext: Context,
            workerClassName: String,
            workerParameters: WorkerParameters
        ): ListenableWorker? {
            // Matches the fully qualified class name exactly. For any other class the factory
            // returns null, which tells WorkManager this factory does not create that worker.
            if (workerClassName == FlushMetricsEventsWorker::class.java.name) {
                return FlushMetricsEventsWorker(
                    connectLogSource,
                    bufferRepository,
                    featureEnabledUseCase,
                    appContext,
                    workerParameters
                )
            }
            return null
        }
    }
}
