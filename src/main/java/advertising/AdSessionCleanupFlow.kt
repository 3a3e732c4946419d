/*
 * Turns each emission of the ad session flow into one call to the ads remover, yielding one Unit
 * per session.
 */
package advertising

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logging.LogLevel
import logging.LogMessage
import logging.LogTagFactory
import logging.Logger
import logging.logSourceOf

/**
 * Removes old ads whenever a new ad session is emitted.
 */
private class AdSessionCleanupFlow(
    private val oldAdsRemover: AdsRemover,
    private val sessionFlow: AdSessionFlow,
) : AdsCleanupFlow {
    override fun invoke(): Flow<Unit> {
        // map is lazy, so nothing is removed until a collector subscribes. The remover then runs
        // once per session, and the flow waits for it to return.
        return sessionFlow().map {
            val level = LogLevel.DEBUG
            Logger.current().takeIf { it.isEnabled(level) }?.log(
                level,
                LogTagFactory.Default(logSourceOf(this)),
                LogMessage.LogEventMessage("received new ad session event, removing old ads"),
            )
            oldAdsRemover()
        }
    }
}
