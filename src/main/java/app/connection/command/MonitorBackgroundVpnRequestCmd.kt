/*
 * Watches VPN action requests from the config provider and turns background connect or disconnect
 * requests into messages. Requests are dropped if they equal the empty action or have a NONE state
 * or a NONE source. Each request that is kept is logged, then mapped to a message, and then
 * cleared by sending VpnAction.empty() to the dispatcher.
 */
package app.connection.command

import app.events5.Action2
import app.events5.Msgs
import app.events5.StateFactory
import app.events5.Msg
import app.logging2.NoOpLogger as CmpScreenCheck
import app.logging2.SafeLogger
import app.messages.OnConnectFromBackgroundMsg
import app.messages.OnVpnDisconnectionRequiredMsg
import app.providers.ConfigProvider
import app.providers.EventListener2
import app.state5.ConnectionState
import app.state8.Step
import app.vpn.VpnAction
import app.vpn.source.ActionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

data object MonitorBackgroundVpnRequestCmd : Command {

    /**
     * A request counts only when all three checks pass. For example, a CONNECT request whose
     * source is NONE is ignored.
     */
    private fun isRelevant(action: VpnAction): Boolean =
        action != VpnAction.empty() &&
                action.connectionState != ConnectionState.NONE &&
                action.actionSource != ActionSource.NONE

    /**
     * Maps CONNECT to OnConnectFromBackgroundMsg and DISCONNECT to a disconnection message.
     */
    private fun mapRequest(action: VpnAction): Msg =
        when (action.connectionState) {
            ConnectionState.CONNECT ->
                OnConnectFromBackgroundMsg
            // The disconnection request always carries the idle step, the action outcome and a
            // true flag.
            ConnectionState.DISCONNECT ->
                OnVpnDisconnectionRequiredMsg(
                    Step.IdleStep.INSTANCE,
                    Step.Outcome.ActionOutcome.INSTANCE,
                    true
                )
            // isRelevant has already removed NONE before this point, and this branch returns
            // Msgs.identity().
            ConnectionState.NONE -> Msgs.identity()
        }

    class BackgroundVpnRequestHandler(
        private val provider: ConfigProvider,
        private val dispatcher: EventListener2
    ) : StateFactory<Action2> {

        fun requestFlow(cmd: MonitorBackgroundVpnRequestCmd): Flow<Msg> =
            (provider.config as Flow<VpnAction>)
                .filter { isRelevant(it) }
                .onEach {
                    // The line is written only when the shared logger is not the NoOpLogger
                    // imported as CmpScreenCheck, and it names the source and the requested state.
                    SafeLogger.getInstance()
                        .takeIf { logger -> logger !is CmpScreenCheck }
                        ?.log(
                            "MonitorBackgroundVpnRequestCmd",
                            "${it.actionSource} REQUESTED ${it.connectionState} FROM BACKGROUND",
                            false
                        )
                }
                .map { mapRequest(it) }
                // Reset the request once it has been turned into a message
                .onEach { dispatcher.onEvent(VpnAction.empty()) }

        /**
         * Only MonitorBackgroundVpnRequestCmd may be passed, because any other action fails the
         * cast.
         */
        override fun createState(action: Action2): Flow<Msg> =
            requestFlow(action as MonitorBackgroundVpnRequestCmd)

    }
}
