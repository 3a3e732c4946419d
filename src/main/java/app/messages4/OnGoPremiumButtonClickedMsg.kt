/*
 * Handles a tap on the go-premium button without changing the state. It returns two commands: one
 * that navigates to the chosen screen, wrapped in ActionLogger, and one that logs a "go_premium"
 * button-click analytics event.
 */
package app.messages4

import analytics3.AnalyticsEvents
import app.analytics3.LogAnalyticsEventCmd
import app.cache.mapping.MeldaZoViewState
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.fenteno.entities.FentenoScreen
import app.router.ActionLogger
import navigation.NavigateCmd
import billing.BillingEvent as ItemScreen

data class OnGoPremiumButtonClickedMsg(
    private val placementId: String
): MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = reduce(state)

    private fun reduce(state: MeldaZoViewState): Update {
        // Root users get the Fenteno paywall with this placement, and everyone else gets
        // ItemScreen for their subscription platform.
        return if (state.isRootUser) {
            // The fixed from string tags where the paywall was opened from, and placementId comes
            // straight from the message.
            val fentenoScreen = FentenoScreen(
                from = "billing_iap_page_enter_from_home",
                placementId = placementId
            )
            val navigateCmd = NavigateCmd(ActionLogger(fentenoScreen))
            val event = AnalyticsEvents.buttonClick("go_premium")
            // Navigation comes before the analytics command in the list, and both branches build
            // the same event.
            Msgs.create(
                state,
                listOf(
                navigateCmd,
                LogAnalyticsEventCmd(event)
                )
            )
        } else {
            // placementId plays no part in this branch; only subscriptionPlatform from the state
            // picks the screen.
            val itemScreen = ItemScreen(state.subscriptionPlatform)
            val navigateCmd = NavigateCmd(ActionLogger(itemScreen))
            val event = AnalyticsEvents.buttonClick("go_premium")
            Msgs.create(
                state,
                listOf(
                    navigateCmd,
                    LogAnalyticsEventCmd(event)
                )
            )
        }
    }
}
