/*
 * Records the newly created screen in the view state and issues six startup commands, covering
 * ads, connection state, user info, free trial and the Mpf toggle.
 */
package app.messages4

import app.cache.mapping.MeldaZoViewState
import app.check.CheckConnectionStateCmd
import app.check.ControlNativeBannerAdVisibilityCmd
import app.check.FetchIpInfoCmd
import app.check.GetFreeTrialCmd
import app.check.GetMpfToggleCmd
import app.check.GetUserInfoCmd
import app.check.ShowAdsIfNecessaryCmd
import app.core.singleton.MarkerInterface
import app.events5.MessageFunction
import app.events5.Action2
import app.events5.Msgs
import app.events5.Update

data class OnScreenCreatedMsg(
    private val screen: MarkerInterface
): MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = reduce(state)

    private fun reduce(state: MeldaZoViewState): Update {
        // The screen stored here is what later messages, such as OnIpInfoMsg and
        // OnNeedToShowPaywallMsg, test before acting.
        val newState = state.copy(screen = screen)
        val cmds = buildList<Action2> {
            add(ControlNativeBannerAdVisibilityCmd)
            add(ShowAdsIfNecessaryCmd)
            add(CheckConnectionStateCmd)
            add(GetUserInfoCmd)
            add(GetFreeTrialCmd)
            add(GetMpfToggleCmd)
        }
        return Msgs.create(newState, cmds)
    }
}
