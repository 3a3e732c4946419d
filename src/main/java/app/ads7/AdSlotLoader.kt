/*
 * Fills the missing ad slots of one placement concurrently. execute reads the config through
 * source, launches one child per missing slot, waits on the sender callback for the given id, then
 * hands the containers and config to the store, and merges the children's results into one Result.
 */
package app.ads7

import app.advertising.AdFetchingConfig
import app.advertising.AdPlaceId
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import logging.LogEventMessage
import logging.LogLevel2
import logging.LogTagFactory
import logging.LogTags
import logging.LoggerFactory

class AdSlotLoader(
        private val placement: String,
        private val source: suspend () -> AdFetchingConfig,
        private val sender: AdCallback,
        private val store: AdPipeline
                            ) : AdLoadRequest {


    /**
     * coroutineScope makes execute return only after every child finishes, and an exception thrown
     * by any child cancels the others.
     */
    override suspend fun execute(containers: List<*>, id: String): Result<Unit> = coroutineScope {

        val capability = source()
        // With 2 containers and adSlotsCount 5 this is 3; at zero or below, nothing is launched
        // and the fold returns success.
        val count = (capability.adSlotsCount - containers.size)

        LoggerFactory.use {

            log(LogLevel2.DEBUG, LogTagFactory.from(LogTags.of(this)), LogEventMessage("starting to fill $placement ad slots [${containers.size}/${capability.adSlotsCount}]: \uD83D\uDD03 $count"))
        }

        (0 until count).map {

            async {

                // One-based slot position for logs: with 2 containers, children 0 to 2 log slots
                // 3, 4 and 5.
                val availableIndex = containers.size + it + 1

                LoggerFactory.use {

                    log(LogLevel2.DEBUG, LogTagFactory.from(LogTags.of(this)), LogEventMessage("filling $placement ad slot [$availableIndex/${capability.adSlotsCount}]"))
                }

                LoggerFactory.use {

                    log(LogLevel2.DEBUG, LogTagFactory.from(LogTags.of(this)), LogEventMessage("awaiting necessary state to start $placement ad loading cycle [$availableIndex/${capability.adSlotsCount}] \uD83D\uDD34"))
                }

                // A failed wait ends this child with that failure, and the store is not called for
                // it.
                sender(AdPlaceId(id)).onFailure {

                    LoggerFactory.use {

                        log(LogLevel2.WARN, LogTagFactory.from(LogTags.of(this)), LogEventMessage("failed to await necessary state to start $placement ad loading cycle [$availableIndex/${capability.adSlotsCount}]: $it \u26D4\uFE0F"))
                    }

                    return@async Result.failure(it)
                }

                LoggerFactory.use {

                    log(LogLevel2.DEBUG, LogTagFactory.from(LogTags.of(this)), LogEventMessage("all necessary state to start $placement ad loading cycle [$availableIndex/${capability.adSlotsCount}] has been satisfied \uD83D\uDFE2"))
                }

                store.process(containers, placement, capability)
            }
        }.awaitAll().fold(Result.success(Unit)) { x, y ->

            // a failed slot result replaces the accumulated one
            if (y.isFailure) return@fold y
            // Because failures replace the accumulated value, the last failing child in launch
            // order decides the result.
            x
        } }
}
