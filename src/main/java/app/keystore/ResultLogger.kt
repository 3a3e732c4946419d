/*
 * Logs a failed Result's exception under the app tag and returns the Result unchanged for
 * chaining.
 */
package app.keystore

import app.logging3.LogTags.tag as appLogTag
import logging.logError

fun <T> Result<T>.reportResult(): Result<T> {
    return logFailure()
}

private fun <T> Result<T>.logFailure(): Result<T> {
    val e = exceptionOrNull()
    if (e != null) {
        logError(tag = appLogTag, throwable = e)
    }
    return this
}
