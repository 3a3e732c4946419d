package messages

import ad.messages.OnInterstitialAdFlagMsg
import app.connect3.ServerListViewState
import app.events5.MessageFunction
import app.events5.Update
import app.events5.create
import app.state8.MpfTogglesForViewState

/*
 * Messages of the server location screen that its commands (app.command5) send back; each reduces its ServerListViewState.
 */

/** The user's VIP status (LoadIsVipUserCmd): kept; a free user gets the screen's native banner (OnInterstitialAdFlagMsg). */
data class VipUserMsg(private val isVipUser: Boolean) : MessageFunction<ServerListViewState> {
    override fun invoke(state: ServerListViewState): Update =
        state.copy(isVipUser = isVipUser).let { if (isVipUser) create(it) else OnInterstitialAdFlagMsg(true)(it) }
}

/** The MPF and sign-in toggles (CombinedStateCmd: status.StatusSource's first and second). */
data class CombinedStateMsg(private val firstStatus: Boolean, private val secondStatus: Boolean) : MessageFunction<ServerListViewState> {
    override fun invoke(state: ServerListViewState): Update =
        create(state.copy(mpfTogglesForViewState = MpfTogglesForViewState(firstStatus, secondStatus)))
}
