package app.launch2

import app.events5.ConsumedEvent
import app.events5.Consumer

/**
 * Both events default to ConsumedEvent, so a new Events holds nothing pending.
 */
internal data class Events(
    val showLoadingAnimation: Consumer = ConsumedEvent,
    val navigate: Consumer = ConsumedEvent,
)
