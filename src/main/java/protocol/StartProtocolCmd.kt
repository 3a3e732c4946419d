/*
 * Starts the protocol as a cold flow, so nothing runs until it is collected. It then reports
 * connecting and opens the tunnel with the descriptor from the sink. The retry policy starts the
 * payload config and protects sockets through the tunnel controller. On success it reports
 * connected and emits the idle command as a message.
 */
package protocol

import app.callbacks.EventListener2 as SessionState
import app.vpn.connection.ConnectionState
import app.vpn.connection.V2rayConfig
import events.FlowHandler2
import events.Msg
import app.events5.Msgs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import messages.StatusMsg
import app.velvevio.flatten
import app.tunnel.TunnelController
import usecases.ProtocolConfigSink
import usecases.RetryPolicy

class StartProtocolCmd(
    val payload: V2rayConfig
) : ProtocolCmd() {

    class StartProtocolHandler(
        private val sink: ProtocolConfigSink,
        private val retryPolicy: RetryPolicy,
        private val sessionState: SessionState,
        private val logger: TunnelController
    ) : FlowHandler2<StartProtocolCmd> {

        override fun create(cmd: StartProtocolCmd): Flow<Msg> = startFlow(cmd)

        private fun startFlow(w: StartProtocolCmd): Flow<Msg> {
            return flow {
                sessionState.onEvent(ConnectionState.ConnectingState)
                // The established descriptor is handed to the retry policy, which starts the protocol
                logger.openTunnel(sink())
                    .map { status ->
                        retryPolicy.retry(w.payload, status) { retryStatus -> logger.protectSocket(retryStatus) }
                    }
                    .flatten()
                    .onFailure {
                        // Flatten merges the nested results, so both an open failure and a retry
                        // failure end here. The connected state is then never reported.
                        emit(StatusMsg("START_PROTOCOL"))
                    }.onSuccess {
                        sessionState.onEvent(ConnectionState.ConnectedState)
                        emit(Msgs.toMsg(IdleCmd))
                    }
            }
        }
    }
}
