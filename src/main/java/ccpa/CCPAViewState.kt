package ccpa

import app.events5.ConsumedEvent
import app.events5.Consumer
import app.router.RequestHolder

/**
 * By default, navigate is the shared ConsumedEvent. Its content goes to the dialog's router, so it
 * holds router requests (was Any?, which the router does not take: fixed).
 */
data class CCPAViewState(val navigate : Consumer<RequestHolder> = ConsumedEvent)
