/*
 * Groups two one-shot navigation event slots, both starting as already consumed.
 */
package app.connect3

import app.events5.ConsumedEvent
import app.events5.Consumer

data class Events(
    val navigate: Consumer<Any?> = ConsumedEvent,
    val adNavigate: Consumer<Any?> = ConsumedEvent
)
