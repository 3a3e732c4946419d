package app.broadcast

import logging.LogContext

/** The log messages of a widget provider's async work that failed. */
object AsyncFailureMessage {
    val WIDGET_CANCELLED: (LogContext) -> Any? = { "Async work was cancelled" }
}
