/*
 * Turns the server availability stream into status messages: on each create the handler calls its
 * source and emits a SERVER_UNAVAILABLE status for every false value, dropping true ones.
 */
package protocol

import events.FlowHandler2
import events.Msg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import messages.StatusMsg
import usecases.ServerAvailabilityUseCase

object IdleCmd : ProtocolCmd() {

    class ServerUnavailableHandler(
        private val source: ServerAvailabilityUseCase
    ) : FlowHandler2<IdleCmd> {

        override fun create(cmd: IdleCmd): Flow<Msg> = serverUnavailableFlow()

        // Reports the server as unavailable each time the source emits false
        private fun serverUnavailableFlow(): Flow<Msg> = source()
            .filter { available ->
                !available
            }.map { _ ->
                StatusMsg("SERVER_UNAVAILABLE")
            }
    }
}
