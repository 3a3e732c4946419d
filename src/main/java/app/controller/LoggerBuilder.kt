package app.controller

import app.core.Transformer
import logging.ContextLogger
import logging.LogContext
import logging.Logger

/**
 * The constructor is private, so the companion's Transformer, which is handed this constructor by
 * reference, is the outside route to an instance.
 */
class LoggerBuilder private constructor(
    val context: LogContext
) {
    /**
     * Handlers keep the order in which they were added, and duplicates are not filtered.
     */
    private val handlers = mutableListOf<Logger>()

    fun addHandler(handler: Logger) {
        handlers.add(handler)
    }

    fun build(): Logger = ContextLogger(context, handlers)

    companion object : Transformer by Transformer.DEFAULT.create(::LoggerBuilder)
}
