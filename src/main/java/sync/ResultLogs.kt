package sync

import app.sync2.PostFailureLog
import app.sync2.PostSuccessLog
import logging.Logger

/** Logs a successful account call's response (INFO, "Multiplatform_API") and hands the result on. */
fun <T> Result<T>.logSuccess(): Result<T> = onSuccess { Logger.i("Multiplatform_API", null, PostSuccessLog(it)) }

/** Logs a failed account call's cause (INFO, "Multiplatform_API") and hands the result on. */
fun <T> Result<T>.logFailure(): Result<T> = onFailure { Logger.i("Multiplatform_API", null, PostFailureLog(it)) }
