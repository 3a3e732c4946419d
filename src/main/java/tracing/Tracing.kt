package tracing

import logging.Logger

/** Writes [message] at DEBUG under [source]'s tag. */
fun traceEvent(source: Any, message: () -> String) = Logger.current().d(source) { message() }
