package app.privacy2

import app.events5.ConsumedEvent
import app.events5.Consumer

/**
 * A new state starts with navigate already set to ConsumedEvent.
 */
internal data class PrivacyPolicyViewState(
    val navigate: Consumer = ConsumedEvent,
)
