/*
 * State for the offer screen, holding that screen and a navigation event.
 */
package app.state8

import app.events5.ConsumedEvent
import app.events5.Consumer
import app.router.RequestHolder
import app.navigation2.BelnoViaScreen as OfferScreen

/**
 * Internal visibility keeps it within this module.
 */
internal data class OfferVpnConnectionState(
    val screen: OfferScreen = OfferScreen,
    val navigate: Consumer<RequestHolder> = ConsumedEvent,
)
