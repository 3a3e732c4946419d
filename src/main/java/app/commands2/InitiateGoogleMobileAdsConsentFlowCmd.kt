/*
 * Starts the consent flow for the server of a connected VPN state, inside a cold Flow that does
 * the work only when collected.
 */
package app.commands2

import app.consent.ConsentRepository
import app.events5.Action
import app.events5.StateFactory
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.LogMessage
import logging.logDebug

/**
 *  Command that starts the Google Mobile Ads consent flow once the VPN is connected
 */
data class InitiateGoogleMobileAdsConsentFlowCmd(val connectionState: ConnectionState2.Connected) : AppCommand {

    /**
     * Handles [InitiateGoogleMobileAdsConsentFlowCmd]
     */
    class InitiateConsentFlowHandler(private val consentRepository: ConsentRepository) : StateFactory<Action> {

        fun initiate(cmd: InitiateGoogleMobileAdsConsentFlowCmd): Flow<Msg> =
            flow {
                // Nothing runs until the Flow is collected. It emits no message, so it completes
                // empty once startConsentFlow returns, or fails if that call throws.
                logDebug(factoryFn = { LogMessage.Text("vpn tunnel connected, starting google mobile ads consent flow") })
                // The code passed on is read from the Connected state captured in the command.
                val vpnServer = cmd.connectionState.vpnServer.code
                consentRepository.startConsentFlow(vpnServer)
            }


        override fun createState(action: Action): Flow<Msg> =
            initiate(cmd = action as InitiateGoogleMobileAdsConsentFlowCmd)


    }
}
