package ads.admob

import app.advertising.AdCache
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
 * Streams AdMob native ads using reactive flow
 *
 * Each list of cached ads is flattened into a stream of the ads' data
 */
class NativeAdStreamLoader(private val eventHandler: EventHandler) : NativeAdStreamSource {
    override fun invoke(): Flow<Any?> {
        val welveVanResult = eventHandler.getNativeAds(SupportedMediationPlatform.AD_MOB)
        logger.d(tag = tagOf()) { "AdMob ad flow retrieval result: $welveVanResult" }
        // Throws on a failed lookup right away. A newer list cancels emitting what remains of the
        // previous one.
        return welveVanResult.getOrThrow().transformLatest { ads ->
            val data = ads.map(AdCache::data)
            emitAll(data.asFlow())
        }.onEach {
            logger.i(tag = tagOf()) { "successfully retrieved AdMob full screen native ad from cache: $it" }
        }
    }
}
