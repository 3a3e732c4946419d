package app.logging2

import app.logging.LogRecord as LogEntry
import app.safelog.EntryFactory
import app.safelog.SafeLogger as LogBackend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.LogTagFactory
import logging.LogTags
import logging.Logger

/**
 * Channel-based [SafeLogger] that forwards entries through a coroutine channel before persisting them.
 *
 * The class turns inbound text into a [LogEntry], rotates the backend when necessary, queues
 * the record, and writes it on a coroutine.
 */
/**
 * Creates a logger that writes through `backend` after queuing entries on `scope`.
 *
 * @param backend storage destination
 * @param scope coroutine scope used to drain the channel
 */
internal class ChannelSafeLogger(private val backend: LogBackend, scope: CoroutineScope) :
    SafeLogger {
    /**
     * Int.MAX_VALUE is the unlimited capacity, so trySend never fails for lack of room and log
     * never suspends.
     */
    private val entries = Channel<LogEntry>(Int.MAX_VALUE)

    init {
        // Done before the drain coroutine starts.
        backend.rotateSafely()

        // One coroutine drains the channel, so backend writes happen one at a time in send order.
        // The loop ends only when the channel is closed or the scope is cancelled.
        scope.launch {
            for (entry in entries) {
                deliver(entry)
            }
        }
    }

    /**
     * Builds an entry from the provided text, rotates the backend when the entry would exceed its limit,
     * and enqueues it for delivery. When `immediate` is `true`, the backend is flushed right after the
     * worker processes the entry.
     *
     * @param tag logging tag
     * @param message log message
     * @param immediate flag determining if the entry should be flushed right away
     */
    override fun log(tag: String, message: String, immediate: Boolean) {
        val entry = LogEntry(
            EntryFactory.encode(EntryFactory.truncate(EntryFactory.clean(tag))),
            EntryFactory.text(message),
            immediate
        )

        // Runs on the caller's thread. deliver checks again on the worker before writing.
        if (backend.wouldExceedLimit(entry)) {
            backend.rotateSafely()
        }

        entries.trySend(entry)
    }

    /**
     * flush closes the backend, so the entry after an immediate one finds it closed and triggers a
     * rotation first.
     */
    private fun shouldFlush(logger: LogBackend, entry: LogEntry): Boolean {
        return logger.isClosed() || logger.wouldExceedLimit(entry)
    }

    /**
     * Delivers a queued entry to the backend and optionally flushes it when flagged as immediate.
     */
    private fun deliver(entry: LogEntry) {
        if (shouldFlush(backend, entry)) {
            backend.rotateSafely()
        }

        // Write failures are logged and swallowed so the drain loop keeps running. A null writer
        // writes nothing and reports nothing.
        runCatching {
            backend.writer?.writeRecord(entry)
        }.onFailure { e ->
            val level = LogLevel.ERROR
            val messageOpt = LogTags.messageFor({ "Unable to log entry using A-Safe-Logger" }, e)
            Logger.get().takeIf { logger -> logger.isEnabled(level) }
                ?.let { logger ->
                    logger.log(level, LogTagFactory.instance(LogTags.tagFor(backend)), messageOpt(logger.context))
                }
        }

        // Happens after the write, so the immediate entry is part of what gets closed out.
        if (entry.immediate()) {
            flush()
        }
    }

    /**
     * Flushes by closing the backend.
     */
    fun flush() {
        // Also called by the worker for immediate entries. The next delivery rotates because
        // isClosed is then true.
        backend.close()
    }
}
