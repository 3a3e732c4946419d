/*
 * Holds the banner's two event slots, each defaulting to ConsumedEvent until replaced.
 */
package ui.banner

import app.events5.ConsumedEvent
import app.events5.Consumer

data class Events(
    val showNativeAd: Consumer<Any?> = ConsumedEvent,
    val navigate: Consumer<Any?> = ConsumedEvent,
)
