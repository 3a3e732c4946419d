package messages

import app.cache.mapping.MeldaZoViewState
import app.check.CheckNeedToShowPaywallCmd
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.OneTimeEvent
import app.events5.Update
import app.messages4.cardBannerCmds
import app.router.ActionLogger
import iplocation.IpLocationScreen
import share.ShareScreen

/*
 * The connection report's messages from its screen (meldazo/MeldaZoFragment); each reduces its
 * MeldaZoViewState.
 */

/** Back or the toolbar's arrow: the report closes, after a disconnection with the paywall when it is due. */
data object MonitorConnectionStateCmd : MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = Msgs.createWith(state, CheckNeedToShowPaywallCmd)
}

/** The rate-us banner closed: the card's other banners take its place. */
data object RateUsDismissedMsg : MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = Msgs.create(state.copy(showBannerRateUs = false), cardBannerCmds)
}

/** The details (the address the connection shows) open the IP info screen. */
data object StartupFlow : MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update =
        Msgs.stateOnly(state.copy(navigate = OneTimeEvent(ActionLogger(IpLocationScreen))))
}

/** The share banner's button opens the share dialog. */
data object ShareButtonClickedMsg : MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update =
        Msgs.stateOnly(state.copy(navigate = OneTimeEvent(ActionLogger(ShareScreen))))
}
