/*
 * Holds a loading-animation event carrying a Long and a navigation event, both defaulting to
 * ConsumedEvent.
 */
package app.launch2

import app.events5.ConsumedEvent
import app.events5.Consumer
import app.router.RequestHolder

data class Events(
    val showLoadingAnimation: Consumer<Long> = ConsumedEvent,
    val navigate: Consumer<RequestHolder> = ConsumedEvent,
)
