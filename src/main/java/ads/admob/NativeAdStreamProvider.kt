package ads.admob

import app.advertising.SupportedMediationPlatform
import app.handler2.EventHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import logging.logger
import logging.tagOf

/**
 * Streams AdMob native ads for full-screen presentation using reactive flow
 *
 * Each list of cached ads from the event handler is flattened into a stream
 * of the ads' data, and every emitted item is logged.
 */

class NativeAdStreamProvider(
    private val eventHandler: EventHandler
) : Config {
    override fun invoke(): Flow<Any?> {
        val welveVanResult = eventHandler.getWelveVan(SupportedMediationPlatform.AD_MOB)
        logger.d(tag = tagOf()) { "AdMob ad flow retrieval result: $welveVanResult" }
        // getOrThrow throws on a failed lookup when invoke is called, not when the flow is
        // collected.
        return welveVanResult.getOrThrow().transformLatest { ads ->
            emitAll(ads.map { it.data }.asFlow())
        }.onEach {
            logger.i(tag = tagOf()) { "successfully retrieved AdMob full screen native ad from cache: $it" }
        }
    }
}
