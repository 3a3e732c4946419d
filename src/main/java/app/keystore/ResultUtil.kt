/*
 * Logs a failed native call at error level and returns the same Result unchanged, so callers can
 * chain it.
 */
package app.keystore

import logging.LogLevel
import logging.log
import app.logging3.LogTags.tag as moduleTag

fun <T> Result<T>.checkResult(): Result<T> =
   logFailure()

private fun <T> Result<T>.logFailure(): Result<T> = also { result ->
   result.exceptionOrNull()?.let { error ->
      log(LogLevel.ERROR, error, moduleTag) { "native communication failed" }
   }
}
