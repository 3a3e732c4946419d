/*
 * Holds ad view state: an optional ad slot plus three event consumers, each defaulting to
 * ConsumedEvent.
 */
package ads4

import app.ads.AdSlot
import app.events5.ConsumedEvent
import app.events5.Consumer

data class NativeAdViewState(
    val screen: AdSlot? = null,
    val extraBannerNavigate: Consumer<Any> = ConsumedEvent,
    val showNativeAd: Consumer<Any> = ConsumedEvent,
    val navigationEvent: Consumer<Any> = ConsumedEvent,
)
