/*
 * Waits until a splash screen loading time limit has passed, then reports whether app-open ads are
 * ready. The handler marks the time, reads the limit from the splash screen feature config and
 * suspends for whatever is left of it. It then logs the elapsed time to analytics and takes the
 * first ad cache update. A non-empty cache list emits OnAdLoadedMsg(true) and an empty one emits
 * OnLoadTimeoutMsg, so each run emits exactly one message.
 */
package app.startup

import app.events5.Msg
import advertising.AppOpenAdCacheEvents
import analytics3.AnalyticsEvents
import app.checkout.CheckoutRunner
import app.featuretoggle.FeatureConfig
import logging.BrowserLogger
import logging.log
import logging.tag
import app.events5.msgName
import app.events5.StateFactory
import app.launch2.SplashScreenAbFeature
import app.launch2.SplashScreenConfig
import app.screen3.OnAdLoadedMsg
import app.screen3.OnLoadTimeoutMsg
import javax.inject.Inject
import kotlin.time.TimeSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

object CheckAppOpenAdsLoadedCmd : MonitorBackgroundActionRequestCmd {
    override fun toString(): String = msgName()

    class CheckAppOpenAdsLoadedHandler @Inject constructor(
        private val loader: CheckoutRunner,
        private val analytics: BrowserLogger,
        private val timeLimitProvider: TimeSource,
        private val cacheFlow: AppOpenAdCacheEvents,
    ) : StateFactory<CheckAppOpenAdsLoadedCmd> {
        override fun createState(
            action: CheckAppOpenAdsLoadedCmd,
        ): Flow<Msg> = flow {

            // The mark is taken before the config lookup, so time spent in verify counts against
            // the limit.
            val t = timeLimitProvider.markNow()
            // Both casts throw ClassCastException if the result or its extra is not the expected
            // config type.
            val r1 = loader.verify(SplashScreenAbFeature.instance) as FeatureConfig<*>
            val screenLoadingTimeoutMillisLimit =
                (r1.extra as SplashScreenConfig).screenLoadingTimeout
            // For example, a 3000 ms limit with 200 ms already spent leaves 2800 ms, while a zero
            // or negative value means no wait.
            val remainingTime = screenLoadingTimeoutMillisLimit - t.elapsedNow()

            // Wait out whatever is left of the configured screen loading time limit
            if (remainingTime.isPositive()) delay(remainingTime)
            analytics.send(AnalyticsEvents.loadTime("screen_load_time_limit", t.elapsedNow().inWholeMilliseconds))
            // Suspends until the cache source gives its first update, which may come well after
            // the limit. Later updates are ignored.
            val it = cacheFlow().onEach { update ->
                tag(this)
                    .log { "received app Open ads cache update, is empty: ${update.adCacheList.isEmpty()}" }
            }.first()
            if (it.adCacheList.isNotEmpty()) {
                tag(this).log { "appOpen ads received " }
                emit(OnAdLoadedMsg(true))
            } else {
                tag(this).log { "appOpen ads not received" }
                emit(OnLoadTimeoutMsg)
            }
        }
    }
}
