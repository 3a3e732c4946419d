/*
 * Picks the ad loader for whichever mediation platform is currently active and hands the ad place
 * to it. Each invoke reads the active platform once from the provider's flow, looks it up in the
 * loaders list and forwards the place id, logging each step at debug level.
 */
package advertising

import app.advertising.AdPlaceId
import app.advertising.SupportedMediationPlatform
import kotlinx.coroutines.flow.first
import logging.LogLevel
import logging.LogMessage
import logging.LogTagFactory
import logging.Logger
import logging.logSourceOf

private class AdLoader2(
    private val provider: ThunkBinding,
    private val loaders: List<Pair<SupportedMediationPlatform, AdLoader?>>,
) : AdLoader {

    /**
     * Returns the loader of the first pair whose platform matches. A platform absent from the list
     * throws IllegalArgumentException, while a listed platform paired with null yields null.
     */
    private fun findLoader(p1: SupportedMediationPlatform): AdLoader? {
        val loader = loaders.firstOrNull { (p, _) ->
            p == p1
        }
        requireNotNull(loader) {
            "`LoadAdIfNecessaryUseCase` for $p1 is not available. Did you forget to register it?"
        }
        return loader.second
    }

    override suspend fun invoke(t1: AdPlaceId): Result<ApplicableAdCallback?> {
        // first() suspends until the flow emits, then uses only that value.
        val activePlatform = provider().first()

        val level = LogLevel.DEBUG
        Logger.current().takeIf { it.isEnabled(level) }?.log(
            level,
            LogTagFactory.Default(logSourceOf(this)),
            LogMessage.LogEventMessage("currently active ad platform: $activePlatform"),
        )

        val delegate = findLoader(activePlatform)

        // Null here means the platform was registered without a loader, so a failure Result is
        // returned rather than an exception thrown.
        if (delegate == null) {
            Logger.current().takeIf { it.isEnabled(level) }?.log(
                level,
                LogTagFactory.Default(logSourceOf(this)),
                LogMessage.LogEventMessage("Error: delegate is null, cannot load ad for $t1"),
            )
            return Result.failure(IllegalStateException("Delegate is null, cannot load ad"))
        }

        val result = delegate(t1)

        Logger.current().takeIf { it.isEnabled(level) }?.log(
            level,
            LogTagFactory.Default(logSourceOf(this)),
            LogMessage.LogEventMessage("using $result to load ad"),
        )

        return result
    }
}
