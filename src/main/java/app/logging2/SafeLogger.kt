package app.logging2

import logging.LogLevel
import logging.LogTagFactory
import logging.LogTags
import logging.Logger

/**
 * Process-wide logger for diagnostic entries.
 */
fun interface SafeLogger {
    /**
     * Logs `message` for the supplied `tag`; `immediate` asks for the entry to be flushed right away.
     */
    fun log(tag: String, message: String, immediate: Boolean)

    /** [log] under the name some callers use. */
    fun debug(tag: String, message: String, immediate: Boolean) = log(tag, message, immediate)

    companion object {

        /**
         * Replaces the active safe logger.
         *
         * <p>Only one implementation should be installed per process; a repeated install is reported
         * together with the place of the previous one.</p>
         *
         * @param logger implementation to install globally
         */
        fun install(logger: SafeLogger) {
            // The lock makes the check of the previous install and its replacement one step, so of
            // two concurrent installs the second always sees and reports the first.
            synchronized(this) {
                // Null only before the first install, so the first install reports nothing.
                lastInstallTrace?.let { lastInstallTrace ->
                    report(lastInstallTrace, logger)
                }
                // Created but never thrown; it records this call's stack so a later install can
                // show where this one happened.
                lastInstallTrace = RuntimeException(STACK_TRACE_MESSAGE)
                current = logger
            }
        }

        /**
         * Returns the processwide active logger. Never returns `null`; if asked before an implementation
         * has been installed, a [NoOpLogger] is returned.
         */
        val safeLogger: SafeLogger get() = current

        /** [safeLogger] under the other names callers use. */
        @get:JvmName("instanceValue")
        val instance: SafeLogger get() = current

        fun instance(): SafeLogger = current

        fun getInstance(): SafeLogger = current

        fun current(): SafeLogger = current

        fun get(): SafeLogger = current

        /** Writes [message] under [tag] without flushing at once. */
        fun logInfo(message: String, tag: String) = current.log(tag, message, false)

        // Read outside the lock, so the volatile writes make the latest install visible to all
        // threads.
        @Volatile
        private var lastInstallTrace: Throwable? = null

        @Volatile
        var current: SafeLogger = NoOpLogger.instance
            private set

        private fun report(lastInstallTrace: Throwable, logger: SafeLogger) {
            val level = LogLevel.ERROR
            // This runs before current is replaced, so $safeLogger names the logger being
            // replaced.
            val messageOpt = LogTags.messageFor({ "Installing $logger even though a safe logger was previously installed here: $safeLogger" }, lastInstallTrace)
            Logger.get().takeIf { log -> log.isEnabled(level) }
                ?.let { log ->
                    log.log(level, LogTagFactory.instance("SafeLogger"), messageOpt(log.context))
                }
        }

        private const val STACK_TRACE_MESSAGE = "Previous safe logger installed here"
    }
}
