/*
 * Holds the banner screen's pending one-time events, both ConsumedEvent by default.
 */
package ironsource.banner

import app.events5.ConsumedEvent
import app.events5.Consumer

internal data class Events(
    val showIronSourceBanner: Consumer<Any?> = ConsumedEvent,
    val navigate: Consumer<Any?> = ConsumedEvent,
)
