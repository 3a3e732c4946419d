/*
 * An action run with an ad session that logs the session at debug level and then asks the ads
 * cache to recalculate its capacity.
 */
package advertising

import app.advertising.AdSession
import app.handler2.IAdsCache
import logging.LogLevel
import logging.LogMessage
import logging.LogTagFactory
import logging.Logger
import logging.logSourceOf

private class CacheCapacityRecalculator(
    private val cache: IAdsCache,
) : StateRepositoryAction {
    override suspend fun invoke(p1: AdSession) {
        val level = LogLevel.DEBUG
        Logger.current().takeIf { it.isEnabled(level) }?.log(
            level,
            LogTagFactory.Default(logSourceOf(this)),
            LogMessage.LogEventMessage("recalculating ads cache capacity for ad session: $p1"),
        )
        // The session is only logged; recalculate takes nothing from it.
        cache.recalculate()
    }
}
