package util

import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import logging.tagOf

/**
 * Writes [message] to the installed [SafeLogger] under the caller's name; the message is only built
 * when a safe logger other than the no-op one is installed.
 */
inline fun Any.logSafely(message: () -> String) {
    SafeLogger.safeLogger.takeUnless { it is NoOpLogger }?.log(tagOf(this), message(), false)
}
