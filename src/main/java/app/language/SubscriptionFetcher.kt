/*
 * Asks the Fenteno SDK for the user's subscriptions and reports whether any of them is in its
 * grace period. suspendCancellableCoroutine turns the callback API into a suspending call. On
 * success it resumes with the flag. On error it resumes with the exception, which runCatching
 * captures and handleFailure processes before getOrNull turns it into null. The debug helper logs
 * each step under one tag, and only when debug logging is enabled.
 */
package app.language

import app.domain.GracePeriodChecker
import logging.LogContext
import logging.LogEventMessage
import logging.LogLevel
import logging.LogMessageProvider
import logging.Logger
import app.result.handleFailure
import io.fenteno.ext.PLYSubscriptionStatus
import io.fenteno.ext.Fenteno
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SubscriptionFetcher : GracePeriodChecker {

    // Returns whether any subscription is in its grace period, or null when the lookup failed.
    override suspend fun invoke(): Boolean? =
        runCatching {
            // Each callback resumes the continuation once, with either the result or the error, so
            // the suspended call completes on both paths.
            suspendCancellableCoroutine<Boolean> { continuation ->
                debug { LogEventMessage.Text("fetching Fenteno subscriptions") }

                Fenteno.userSubscriptions(
                    onSuccess = { subscriptions ->
                        debug {
                            LogEventMessage.Text("Fenteno response — total subscriptions: ${subscriptions.size}")
                        }

                        var isInGracePeriod = false
                        subscriptions.forEachIndexed { index, data ->
                            val value = data.data.subscriptionStatus ==
                                    PLYSubscriptionStatus.IN_GRACE_PERIOD

                            // The flags are combined with OR, so a single grace-period
                            // subscription makes the result true. For example, three subscriptions
                            // where only the second is in grace period give true, and an empty
                            // list gives false.
                            isInGracePeriod = isInGracePeriod || value

                            debug {
                                LogEventMessage.Text(
                                    "  [$index] planId=${data.data.planId} status=${data.data.subscriptionStatus} " +
                                            "isGracePeriod=$value " +
                                            "nextRenewalAt=${data.data.nextRenewalAt} " +
                                            "cancelledAt=${data.data.cancelledAt}"
                                )
                            }
                        }

                        debug { LogEventMessage.Text("decision → isInGracePeriod=$isInGracePeriod") }
                        continuation.resume(isInGracePeriod)
                    },
                    onError = { error ->
                        debug { LogEventMessage.Text("Fenteno call failed: ${error.message}") }
                        continuation.resumeWithException(error)
                    }
                )
            }
        }.handleFailure().getOrNull()

    private fun debug(message: LogContext.() -> LogEventMessage) {
        val level = LogLevel.DEBUG
        val tagProvider = LogMessageProvider.Default
        val log = Logger.current()
        // Returning here, before the message lambda runs, means its string formatting is skipped
        // when debug logging is off.
        if (!log.isEnabled(level)) return

        log.log(
            level,
            tagProvider.invoke("GracePeriod"),
            log.context.message()
        )
    }
}
