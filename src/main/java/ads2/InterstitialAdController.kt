/*
 * Adapts an interstitial loader to the Session interface. Readiness and its flow come straight
 * from the loader, and lookup shows the ad for the given state. connect loads an ad and, on
 * success, hands the loaded value to adSettings wrapped as a full-screen AdType. close assigns a
 * fixed IronSource segment on the supplied coroutine context.
 */
package ads2

import app.advertising.AdType
import ads.interstitial.IronSourceShower as AdSettings
import ads.banner.ironsource.InterstitialAdController as InterstitialLoader
import session.Session
import logging.LogLevel
import logging.LogMessage
import logging.LogTagFactory
import logging.Logger
import logging.tagFor
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceSegment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class InterstitialAdController(
    private val ironSource: InterstitialLoader,
    private val adSettings: AdSettings,
    private val context: CoroutineContext = Dispatchers.IO,
) : Session {
    override val isOpen: Boolean
        get() = ironSource.isReady()
    override val state = ironSource.readyFlow
    override fun lookup(adState: String) = ironSource.showAd(adState)
    /**
     * Returns the loader's Result unchanged, and adSettings is called only on success, so a failed
     * load leaves it untouched. Each debug message is built only when DEBUG is loggable.
     */
    override suspend fun connect(): Result<Unit> {
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
            ?.log(LogLevel.DEBUG, LogTagFactory.Default(tagFor(this)), LogMessage.Text("loading IronSource interstitial ad"))
        val result = ironSource.loadAd()
        Logger.current().takeIf { it.isLoggable(LogLevel.DEBUG) }
            ?.log(LogLevel.DEBUG, LogTagFactory.Default(tagFor(this)), LogMessage.Text("IronSource interstitial ad loading result: $result"))
        result.onSuccess { adSettings(AdType.FullScreenAd(it)) }
        return result
    }
    override suspend fun close() {
        // The segment change runs on context, which defaults to Dispatchers.IO.
        withContext(context) {
            IronSource.setSegment(IronSourceSegment().apply {
                setSegmentName("IS")
            })
        }
    }
}
