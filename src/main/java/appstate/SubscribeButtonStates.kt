package appstate

import app.events5.Consumer
import app.events5.ConsumedEvent
import home.AppState

/**
 * One pending event per subscribe-button design; the design the remote config chose holds a
 * fresh event, the others stay consumed.
 */
data class SubscribeButtonStates(
    val bannerAdFree: Consumer<Any?> = ConsumedEvent,
    val bannerFreeTrialBlue: Consumer<Any?> = ConsumedEvent,
    val bannerFreeTrialWhite: Consumer<Any?> = ConsumedEvent,
    val buttonPremiumBlue: Consumer<Any?> = ConsumedEvent,
    val buttonPremiumOrange: Consumer<Any?> = ConsumedEvent,
    val none: Consumer<Any?> = ConsumedEvent,
)

/** The state with its subscribe-button states replaced by what [change] makes of them. */
fun mapButtons(state: AppState, change: SubscribeButtonStates.() -> SubscribeButtonStates): AppState =
    AppState.`copy$default`(state, state.subscribeButtons.change(), false, null, null, false, false, false, 126, null)
