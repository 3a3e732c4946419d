/*
 * Copies four fields from the received user info into the view state: free trial, the root-device
 * flag, the Mpf flag and the subscription platform. No commands are issued.
 */
package app.messages4

import app.cache.mapping.MeldaZoViewState
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.user.UserInfo

data class OnUserInfoReceivedMsg(
    private val userInfo: UserInfo
): MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = reduce(state)

    private fun reduce(state: MeldaZoViewState): Update {
        val freeTrial = userInfo.freeTrial
        // The device's root flag becomes isRootUser, which OnGoPremiumButtonClickedMsg uses to
        // choose between the Fenteno paywall and ItemScreen.
        val isRootUser = userInfo.isRootDevice
        val isMpfEnabled = userInfo.isMpfEnabled
        val subscriptionPlatform = userInfo.subscriptionPlatform
        return Msgs.stateOnly(
            state.copy(
                freeTrial = freeTrial,
                isRootUser = isRootUser,
                isMpfEnabled = isMpfEnabled,
                subscriptionPlatform = subscriptionPlatform
            )
        )
    }
}
