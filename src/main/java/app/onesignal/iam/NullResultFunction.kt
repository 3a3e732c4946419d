package app.onesignal.iam

import logging.LogContext

/**
 * Supplies no extra details when a failure is logged.
 */
object NullResultFunction : (LogContext) -> Nothing? {
    /**
     * Ignores the context. The Nothing? return type allows only null.
     */
    override fun invoke(logContext: LogContext): Nothing? = null
}
