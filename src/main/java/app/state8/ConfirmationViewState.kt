/*
 * Immutable view state for a confirmation screen, holding its screen type and two one-shot
 * navigation events.
 */
package app.state8

import app.events5.ConsumedEvent
import app.events5.Consumer
import app.router.RequestHolder
import app.navigation2.ConfirmationType

/**
 * Every field is a val, so changes are made by copying with new values.
 */
data class ConfirmationViewState(
    val screen: ConfirmationType = ConfirmationType.UnknownConfirmation,
    val navigate: Consumer<RequestHolder> = ConsumedEvent,
    val bannerNavigate: Consumer<RequestHolder> = ConsumedEvent
)
