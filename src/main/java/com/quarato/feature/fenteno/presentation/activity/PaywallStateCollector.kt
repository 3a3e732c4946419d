/*
 * Handles each NetworkState value by copying its isConnected into the activity's isPaywallShown
 * flag, then logging that flag at debug level.
 */
package com.quarato.feature.fenteno.presentation.activity

import app.network.NetworkState
import kotlinx.coroutines.CoroutineScope
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.logTag

internal class PaywallStateCollector(
    private val activity: FentenoPaywallActivity,
    private val scope: CoroutineScope
) {

    suspend operator fun invoke(networkState: NetworkState) {
        // This is set before logging because NetworkConnectionMessage reads the flag, so the log
        // shows the new value.
        activity.isPaywallShown = networkState.isConnected

        // The message is only built when the logger accepts debug output
        val level = LogLevel.DEBUG
        val tags = LogTags.Default
        val message: (LogContext) -> LogMessage = NetworkConnectionMessage(activity)
        val logger = Logger.get().takeIf { it.isLoggable(level) }
        // The tag comes from the coroutine scope, which is used for nothing else here.
        logger?.log(level, tags.invoke(logTag(scope)), message(logger.context))
    }
}
