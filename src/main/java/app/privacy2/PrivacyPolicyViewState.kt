/*
 * Screen state that holds only a navigation event, defaulting to ConsumedEvent.
 */
package app.privacy2

import app.events5.ConsumedEvent
import app.events5.Consumer
import app.router.RequestHolder

data class PrivacyPolicyViewState(
    val navigate: Consumer<RequestHolder> = ConsumedEvent,
)
