package ccpa

import app.events5.ConsumedEvent
import app.events5.Consumer

/**
 * By default, navigate is the shared ConsumedEvent.
 */
data class CCPAViewState(val navigate : Consumer<Any?> = ConsumedEvent)
