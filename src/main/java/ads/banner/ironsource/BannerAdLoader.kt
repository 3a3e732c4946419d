/*
 * Turns IronSource's callback-based banner loading into one suspending call. loadBanner subscribes
 * to a shared event stream. On subscription it attaches the single inner listener to the layout
 * and starts the SDK load. Each listener callback logs and pushes a state into that stream. The
 * call then resumes with success at the first Loaded state, or with a failure carrying the mapped
 * error at the first LoadFailed state, and ignores every other state.
 */
package ads.banner.ironsource

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.quarato.feature.advertising.ironsource.domain.entity.IronSourceAdError
import ironsource.banner.BannerLoadState
import ironsource.error.AdErrorMapper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onSubscription
import logging.LogContext
import logging.LogEventMessage
import logging.LogLevel2
import logging.LogMessageProvider
import logging.LogTags
import logging.Logger

internal class BannerAdLoader {
    /**
     * There is no replay, so only states emitted while a loadBanner call is collecting reach it.
     * The unbounded extra buffer keeps tryEmit from the SDK callbacks from being refused while the
     * collector lags.
     */
    private val events = MutableSharedFlow<BannerLoadState>(extraBufferCapacity = Int.MAX_VALUE)
    /**
     * One listener instance is set on every layout passed to loadBanner, so all of those layouts
     * feed the same stream.
     */
    private val listener = BannerListener()

    suspend fun loadBanner(tag: String, layout: IronSourceBannerLayout): Result<Unit> {
        // The listener is attached and the load started only once the collector is subscribed,
        // so no event of this load can be missed.
        val loadStates = events.onSubscription {
            layout.setLevelPlayBannerListener(listener)
            IronSource.loadBanner(layout, tag)
        }
        // first() ends collection at the first result emitted, which also unsubscribes from
        // events. If the SDK never reports loaded or failed, the call stays suspended.
        return flow<Result<Unit>> {
            loadStates.collect { state ->
                when (state) {
                    is BannerLoadState.LoadFailed -> emit(Result.failure(state.error))
                    BannerLoadState.Loaded -> emit(Result.success(Unit))
                    // These states do not end the wait, so collection continues until Loaded or
                    // LoadFailed arrives.
                    BannerLoadState.Idle,
                    BannerLoadState.Loading -> Unit
                    BannerLoadState.Shown -> Unit
                    BannerLoadState.ShowFailed -> Unit
                }
            }
        }.first()
    }

    private inner class BannerListener : LevelPlayBannerListener {
        override fun onAdClicked(info: AdInfo?) {
            log(LogLevel2.DEBUG) { LogEventMessage.Text("IronSource on banner ad clicked: $info") }
            events.tryEmit(BannerLoadState.Idle)
        }

        override fun onAdLeftApplication(info: AdInfo?) {
            log(LogLevel2.DEBUG) { LogEventMessage.Text("IronSource on banner ad left application: $info") }
            events.tryEmit(BannerLoadState.Loading)
        }

        override fun onAdLoadFailed(error: IronSourceError?) {
            log(LogLevel2.DEBUG) { LogEventMessage.Text("IronSource on banner ad load failed: $error") }
            // The mapped error is logged as a warning and also carried in LoadFailed, where
            // loadBanner returns it as the failure.
            val errorOrNull: IronSourceAdError = AdErrorMapper.map(error)

            log(LogLevel2.WARN, LogTags.withThrowable({ null }, errorOrNull))
            events.tryEmit(BannerLoadState.LoadFailed(error = errorOrNull))
        }

        override fun onAdLoaded(info: AdInfo?) {
            log(LogLevel2.DEBUG) { LogEventMessage.Text("IronSource on banner ad loaded: $info") }
            events.tryEmit(BannerLoadState.Loaded)
        }

        override fun onAdScreenDismissed(info: AdInfo?) {
            log(LogLevel2.DEBUG) { LogEventMessage.Text("IronSource on banner ad screen dismissed: $info") }
            events.tryEmit(BannerLoadState.Shown)
        }

        override fun onAdScreenPresented(info: AdInfo?) {
            log(LogLevel2.DEBUG) { LogEventMessage.Text("IronSource on banner ad screen presented: $info") }
            events.tryEmit(BannerLoadState.ShowFailed)
        }

        // Writes the message only when the current logger accepts the level.
        private fun log(level: LogLevel2, message: (LogContext) -> LogEventMessage) {
            val tagFactory: LogMessageProvider = LogMessageProvider.LogTagFactory
            // takeIf yields null when the level is disabled, so neither the message lambda nor the
            // tag lookup runs.
            val logger = Logger.get().takeIf { it.isEnabled(level) }
            if (logger != null) {
                logger.log(level, tagFactory(LogTags.tagOf(this)), message(logger.context))
            }
        }
    }
}
