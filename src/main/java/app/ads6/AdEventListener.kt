/*
 * Adapts AdMob listener callbacks into AdEvent values, sending exactly one event per callback to
 * the callback flow's producer. A load failure is also logged as a warning and reported as a
 * LoadAdException carrying the error code. FailedToLoad is sent after that and ends the banner
 * flow.
 */
package app.ads6

import ads4.AdEvent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.quarato.feature.advertising.domain.entities.LoadAdException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import logging.error
import logging.s
import logging.warn

class AdEventListener(private val producer: ProducerScope<AdEvent>) : AdListener() {
    override fun onAdClicked() {
        producer.trySendBlocking(AdEvent.Clicked)
    }

    override fun onAdClosed() {
        producer.trySendBlocking(AdEvent.Closed)
    }

    override fun onAdFailedToLoad(e: LoadAdError) {
        warn { "onAdFailedToLoad $e".s }
        error(LoadAdException(e.code, e.toString())) { null }
        producer.trySendBlocking(AdEvent.FailedToLoad)
    }

    override fun onAdImpression() {
        producer.trySendBlocking(AdEvent.Impression)
    }

    override fun onAdLoaded() {
        producer.trySendBlocking(AdEvent.Loaded)
    }

    override fun onAdOpened() {
        producer.trySendBlocking(AdEvent.Opened)
    }
}
