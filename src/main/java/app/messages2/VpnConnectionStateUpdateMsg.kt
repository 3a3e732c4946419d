/*
 * Derives hasNetwork from a VPN connection state and attaches
 * InitiateGoogleMobileAdsConsentFlowCmd to the update only when the state is Connected. invoke
 * sets hasNetwork first, then connectionEffect picks the command.
 */
package app.messages2

import app.commands2.InitiateGoogleMobileAdsConsentFlowCmd
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.state8.MainViewState
import app.vpn.connection.ConnectionState2

data class VpnConnectionStateUpdateMsg(val connectionState: ConnectionState2) :

    MessageFunction<MainViewState> {

    private fun connectionEffect(viewState: MainViewState): Update =
        when {
            connectionState is ConnectionState2.Connected ->
                Msgs.createWith(viewState, InitiateGoogleMobileAdsConsentFlowCmd(connectionState))
            else ->
                Msgs.create(viewState)
        }

    /**
     * hasNetwork is true for Connected and Disabled and false for every other state. So a Disabled
     * VPN counts as having network, but it does not start the consent flow.
     */
    override fun invoke(viewState: MainViewState): Update =
        viewState
            .copy(
                hasNetwork =
                    connectionState is ConnectionState2.Connected ||
                        connectionState is ConnectionState2.Disabled
            )
            .let(::connectionEffect)
}
