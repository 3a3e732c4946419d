/*
 * Shuts the protocol down when the flow is collected, in a fixed order with no early exit. It
 * reports disconnecting, runs the refresh use case, closes the tunnel, calls the client factory,
 * stops the service and finally reports the disabled state with the command's reason. A failed
 * refresh or close therefore still ends in the disabled state.
 */
package protocol

import app.callbacks.EventListener2 as SessionState
import app.vpn.connection.ConnectionState
import events.FlowHandler2
import events.Msg
import app.events5.StopMarker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.LogLevel2
import logging.LogMessage
import logging.log
import app.logging3.LogTags
import app.velvevio.flatten
import app.tunnel.TunnelController
import usecases.ClientFactory
import app.rollout.flow.RefreshUseCase

data class StopProtocolCmd(
    val reason: ConnectionState.DisabledState.DisabledReason
) : ProtocolCmd(), StopMarker {

    class StopProtocolHandler(
        private val clientFactory: ClientFactory,
        private val refreshUseCase: RefreshUseCase,
        private val sessionState: SessionState,
        private val logger: TunnelController
    ) : FlowHandler2<StopProtocolCmd> {

        override fun create(cmd: StopProtocolCmd): Flow<Msg> = startFlow(cmd)

        private fun startFlow(x: StopProtocolCmd): Flow<Msg> {
            return flow {
                sessionState.onEvent(ConnectionState.DisconnectingState)
                log(LogTags.tag, LogLevel2.DEBUG) { LogMessage.Text("stop services") }
                // The result is held, not checked, so closing still runs if refresh fails. Below,
                // mapping to the close status and flattening logs the refresh error if there is
                // one, and otherwise any close error.
                val refreshResult = refreshUseCase()
                log(LogTags.tag, LogLevel2.DEBUG) { LogMessage.Text("close file descriptor") }
                val closeStatus = logger.closeTunnel()
                log(LogTags.tag, LogLevel2.DEBUG) { LogMessage.Text("delete certificate") }
                clientFactory()
                // Failures are only logged; the shutdown always completes
                refreshResult
                    .map { closeStatus }
                    .flatten()
                    .onFailure { error ->
                        log(LogTags.tag, LogLevel2.ERROR, error) { null }
                    }
                // Runs after the error logging, whatever the earlier results were.
                logger.stopService()
                sessionState.onEvent(ConnectionState.DisabledState(x.reason))
            }
        }
    }
}
