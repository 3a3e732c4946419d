/*
 * Groups two navigation event consumers, both defaulting to ConsumedEvent.
 */
package app.ipinfo2

import app.events5.ConsumedEvent
import app.events5.Consumer

data class Events(
    val bannerNavigate: Consumer<Any?> = ConsumedEvent,
    val navigate: Consumer<Any?> = ConsumedEvent,
)
