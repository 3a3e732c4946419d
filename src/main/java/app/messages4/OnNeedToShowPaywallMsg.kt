/*
 * Decides how to navigate back from the current screen once it is known whether a paywall is due.
 * The result is stored in the state as a one-time navigate event, and no commands are issued.
 */
package app.messages4

import app.cache.mapping.MeldaZoViewState
import app.core.singleton.ConnectionStoppedReportScreen
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.events5.withArgument
import app.events5.OneTimeEvent
import app.fenteno.entities.FentenoScreen
import app.router.ActionLogger
import app.router.BackFrom

data class OnNeedToShowPaywallMsg(
    private val showPaywall: Boolean,
    private val placementId: String
): MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = reduce(state)

    private fun reduce(state: MeldaZoViewState): Update {
        // Both conditions must hold for the back event to carry the paywall screen. If showPaywall
        // is true on any other screen, the plain back event is used alone.
        val effect = if (showPaywall && state.screen is ConnectionStoppedReportScreen) {
            withArgument(OneTimeEvent(BackFrom.Regular(state.screen)),
                ActionLogger(
                    FentenoScreen(
                        from = "show_paywall_after_disconnection",
                        placementId = placementId
                    )
                )
            )
        } else {
            OneTimeEvent(BackFrom.Regular(state.screen))
        }
        return Msgs.stateOnly(
            state.copy(navigate = effect)
        )
    }
}
